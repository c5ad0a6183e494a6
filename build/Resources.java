/*
 * Prepares Android library resources and classes for a JVM test build in one run of main. Each AAR
 * under TARGETDIR/aars is unpacked in name order. Its manifest package is collected and its class
 * jars are flattened into target/classes. Its res folders below API 30 are copied to
 * target/libres/<aar name>, and every macro value goes into one shared map. A second pass rewrites
 * the copied XML, and it needs the complete map, so the two passes cannot be merged. Then aapt
 * runs once over the app and all library res dirs.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step, run by the pom in generate-sources: puts each served AAR's classes.jar (and libs/*.jar) into target/classes
 * (test-only AARs: target/test-classes),
 * makes a copy of its res that Debian's aapt (v1) reads, runs aapt on the app's res and all library res
 * (an R class for the app and for each library package, and the resource apk), and points Robolectric at
 * the result with com/android/tools/test_config.properties.
 * Usage: java build/Resources.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class Resources {
	static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
	static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
	/**
	 * Matches a -vNN qualifier at the end of a folder name or before another qualifier: values-v31
	 * gives 31, and drawable-v21-night gives 21.
	 */
	static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");
	/** android: attrs that the API 29 framework lacks: declared locally as android_X. */
	static final String[] NEW_ATTRS = {"lStar"};

	/**
	 * The three arguments are positional. libres and the generated R sources are deleted first, so
	 * files from an earlier run never reach aapt; classes is only created, so older class files
	 * stay.
	 */
	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args[0]), target = Paths.get(args[1]);
		String framework = args[2];
		Path aars = target.resolve("aars"), libRes = target.resolve("libres"), classes = target.resolve("classes");
		Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
		deleteTree(libRes);
		deleteTree(gen);
		Files.createDirectories(gen);
		Files.createDirectories(classes);
		List<Path> aarFiles = new ArrayList<>();
		try (DirectoryStream<Path> s = Files.newDirectoryStream(aars, "*.aar")) {
			s.forEach(aarFiles::add);
		}
		// Sorting keeps the -S order and the class overwrites repeatable: when two AARs hold the
		// same class file, the later name wins.
		Collections.sort(aarFiles);
		// first pass: unpack, collect macros
		Map<String, String> macros = new HashMap<>();
		Set<String> packages = new LinkedHashSet<>();
		List<Path> resDirs = new ArrayList<>();
		for (Path aar : aarFiles) {
			String name = aar.getFileName().toString().replace(".aar", "");
			Path res = libRes.resolve(name);
			try (ZipFile zip = new ZipFile(aar.toFile())) {
				for (ZipEntry e : Collections.list(zip.entries())) {
					String n = e.getName();
					if (e.isDirectory()) continue;
					if (n.equals("AndroidManifest.xml")) {
						Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
						if (m.find()) packages.add(m.group(1));
					} else if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
						unzipClasses(zip.getInputStream(e), classes);
					} else if (n.startsWith("res/")) {
						String folder = n.substring(4, n.indexOf('/', 4));
						Matcher v = VERSION.matcher(folder);
						// Folders qualified for API 30 or higher are skipped whole; values-v29 and
						// unqualified folders are copied.
						if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
						Path out = res.resolve(n.substring(4));
						Files.createDirectories(out.getParent());
						Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
						// Macros are read from the copied file into one map, so a later AAR that
						// defines the same name overrides an earlier one.
						if (n.endsWith(".xml") && folder.startsWith("values")) {
							Matcher m = MACRO.matcher(Files.readString(out));
							while (m.find()) macros.put(m.group(1), m.group(2));
						}
					}
				}
			}
			if (Files.isDirectory(res)) resDirs.add(res);
		}
		Path testAars = target.resolve("test-aars");
		// Test-only AARs give only their classes.jar, to target/test-classes; their res, libs jars
		// and manifest package are not used.
		if (Files.isDirectory(testAars)) {
			try (DirectoryStream<Path> s = Files.newDirectoryStream(testAars, "*.aar")) {
				for (Path aar : s) {
					try (ZipFile zip = new ZipFile(aar.toFile())) {
						ZipEntry e = zip.getEntry("classes.jar");
						if (e != null) unzipClasses(zip.getInputStream(e), target.resolve("test-classes"));
					}
				}
			}
		}
		// second pass: rewrite what aapt v1 can't read
		for (Path res : resDirs) {
			try (var walk = Files.walk(res)) {
				for (Path f : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".xml"))::iterator) {
					boolean values = f.getParent().getFileName().toString().startsWith("values");
					String s = Files.readString(f), t = rewrite(s, values, macros);
					if (!t.equals(s)) Files.writeString(f, t);
				}
			}
		}
		// A synthetic res dir declares android_X for each NEW_ATTRS name, so the names that
		// rewrite produces resolve. It is added after the rewrite loop, so it is never rewritten
		// itself.
		StringBuilder attrs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String a : NEW_ATTRS) attrs.append("\t<attr name=\"android_").append(a).append("\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"/>\n");
		Path newAttrs = libRes.resolve("android-attrs/values/attrs.xml");
		Files.createDirectories(newAttrs.getParent());
		Files.writeString(newAttrs, attrs.append("</resources>\n").toString());
		resDirs.add(newAttrs.getParent().getParent());

		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
				"-J", gen.toString(), "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
		for (Path r : resDirs) {
			cmd.add("-S");
			cmd.add(r.toString());
		}
		// The app's own package leaves the list, so --extra-packages names only libraries; the
		// app's R comes from the -M manifest.
		packages.remove("com.lanrovo.driver");
		cmd.add("--extra-packages");
		cmd.add(String.join(":", packages));
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

		Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
				+ "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=com.lanrovo.driver\n");
	}

	/**
	 * Applies text rewrites in a fixed order to the whole file. Values files lose their macro
	 * definitions and get the id, attr, dimen and NEW_ATTRS rewrites. Other XML gets creating id
	 * references and loses NEW_ATTRS attributes. Both kinds then have their macros expanded.
	 */
	static String rewrite(String s, boolean values, Map<String, String> macros) {
		if (values) {
			s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
			s = s.replaceAll("<id name=", "<item type=\"id\" name=");
			// An android: attr redeclared by a library loses its format, whether format comes
			// after or before name: <attr name="android:x" format="color"/> becomes <attr
			// name="android:x"/>.
			s = s.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
			s = s.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
			s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
			for (String a : NEW_ATTRS) {
				s = s.replace("<attr name=\"android:" + a + "\"", "<attr name=\"android_" + a + "\"");
				s = s.replaceAll("\\s*<item name=\"android:" + a + "\">[^<]*</item>", "");
			}
		} else {
			// "@id/x" becomes "@+id/x", so an id that is referenced without a declaration is
			// created.
			s = s.replace("\"@id/", "\"@+id/");
			for (String a : NEW_ATTRS) s = s.replaceAll("\\s*android:" + a + "=\"[^\"]*\"", "");
		}
		if (s.contains("@macro/")) {
			Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
			StringBuilder b = new StringBuilder();
			while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "")));
			s = m.appendTail(b).toString();
		}
		return s;
	}

	/**
	 * Copies only the .class entries outside META-INF from a nested jar stream, keeping their
	 * package paths; Files.copy stops at the end of the current entry.
	 */
	static void unzipClasses(InputStream in, Path classes) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
			if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) continue;
			Path out = classes.resolve(e.getName());
			Files.createDirectories(out.getParent());
			Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p)) return;
		try (var walk = Files.walk(p)) {
			walk.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}
