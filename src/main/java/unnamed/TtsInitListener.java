/*
 * Sets the text-to-speech language once the engine is ready. If the engine has no language, or its
 * language's display name matches none of three Chinese locales, the engine switches to the first
 * of those locales that is available at country level. If the name already matches one of them,
 * the language is left as it is.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Tcpservice service;

    public TtsInitListener(final Tcpservice service) {
        this.service = service;
    }

    @Override
    public final void onInit(final int status) {
        // 0 is TextToSpeech.SUCCESS; any other status leaves the language untouched.
        if (status == 0) {
            // Set preferred language
            try {
                Locale systemLocale = service.textToSpeech.getLanguage();
                // The candidates in order of preference are Traditional Chinese, plain Chinese,
                // and Chinese as used in China.
                Locale lang1 = Locale.TRADITIONAL_CHINESE;
                Locale lang2 = Locale.CHINESE;
                Locale lang3 = Locale.CHINA;
                List<Locale> locales = new ArrayList<>();
                locales.add(lang1);
                locales.add(lang2);
                locales.add(lang3);
                boolean useCustomLanguage = false;
                if (systemLocale != null) {
                    String systemLocaleName = systemLocale.getDisplayName();
                    Tcpservice.logError("SettingLanguage", systemLocaleName);
                    for (final Locale locale : locales) {
                        // Any match clears the flag and stops the loop, so the flag ends true only
                        // when none of the three names match. Display names follow the device's
                        // default locale.
                        if (systemLocaleName.equals((locale.getDisplayName()))) {
                            useCustomLanguage = false;
                            break;
                        } else {
                            useCustomLanguage = true;
                        }
                    }
                } else {
                    useCustomLanguage = true;
                }
                if (useCustomLanguage) {
                    for (final Locale locale : locales) {
                        int lang = service.textToSpeech.isLanguageAvailable(locale);
                        // Only LANG_COUNTRY_AVAILABLE qualifies. A locale that also has its
                        // variant available, or only its language, is skipped, and if none
                        // qualifies the language stays unchanged.
                        if (lang == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            service.textToSpeech.setLanguage(locale);
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception during setup is logged under "TTS Init", and the engine keeps
                // whatever language it had.
                Tcpservice.logError("TTS Init", ex.getMessage());
            }
        }
    }
}
