/*
 * Shape appearance that varies with view state, parsed from XML item elements. The static inflate
 * fills a ShapeStateData with a state spec and a built value for each item. The constructor takes
 * those arrays as they stand, and withStates picks the value for the current state set. If no item
 * matches, the default value is used.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.ContextThemeWrapper;

import com.lanrovo.driver.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListShapeAppearance implements ColorSpec {
    public final ColorSpecResult defaultValue;
    public final int[][] stateSpecs;
    public final int count;
    public final ColorSpecResult[] values;

    public StateListShapeAppearance(ShapeStateData shapesData) {
        // The arrays are shared with shapesData rather than copied, and only the first count
        // entries are valid.
        this.count = shapesData.count;
        this.defaultValue = (ColorSpecResult) shapesData.defaultValue;
        this.stateSpecs = (int[][]) shapesData.stateSpecs;
        this.values = (ColorSpecResult[]) shapesData.values;
    }

    public static void inflate(ShapeStateData cornerSizeData, Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Only tags exactly one level below the element being parsed count as items, so nested
        // elements are skipped.
        int itemDepth = parser.getDepth() + 1;
        while (true) {
            int next = parser.next();
            // 1 is XmlPullParser.END_DOCUMENT, which ends parsing.
            if (next != 1) {
                int depth = parser.getDepth();
                // 3 is END_TAG; an end tag above the item depth closes the enclosing element, so
                // parsing stops there.
                if (depth < itemDepth && next == 3) {
                    return;
                }
                // 2 is START_TAG.
                if (next == 2 && depth <= itemDepth && parser.getName().equals("item")) {
                    Resources resources = context.getResources();
                    int[] itemAttrs = R.styleable.MaterialShape;
                    // When no theme is given, attributes are resolved without theme attribute
                    // lookup.
                    TypedArray attributes = theme == null ? resources.obtainAttributes(attrs, itemAttrs) : theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
                    int resourceId = attributes.getResourceId(0, 0);
                    int overlayResourceId = attributes.getResourceId(1, 0);
                    CornerSize cornerSize = new CornerSize(0.0f);
                    // Attribute 0 becomes the base theme for a wrapper context, and a nonzero
                    // attribute 1 is layered over it, so the appearance is built from the combined
                    // style.
                    Context themedContext = new ContextThemeWrapper(context, resourceId);
                    if (overlayResourceId != 0) {
                        themedContext.getTheme().applyStyle(overlayResourceId, true);
                    }
                    ColorSpecResult value = ColorSpecResult.fromAttributes(themedContext.obtainStyledAttributes(R.styleable.ShapeAppearance), cornerSize).build();
                    attributes.recycle();
                    int attributeCount = attrs.getAttributeCount();
                    int[] stateSpec = new int[attributeCount];
                    int stateCount = 0;
                    for (int i2 = 0; i2 < attributeCount; i2++) {
                        int attributeNameResource = attrs.getAttributeNameResource(i2);
                        // Every attribute except the two shape appearance references is treated as
                        // a state attribute.
                        if (!(attributeNameResource == R.attr.shapeAppearance || attributeNameResource == R.attr.shapeAppearanceOverlay)) {
                            int nextCount = stateCount + 1;
                            // unset boolean state attributes are stored negated
                            if (!attrs.getAttributeBooleanValue(i2, false)) {
                                // For example, state_checked="true" stores the attribute id and
                                // "false" stores minus the id; the StateSet matching functions
                                // read negative ids as the state being off.
                                attributeNameResource = -attributeNameResource;
                            }
                            stateSpec[stateCount] = attributeNameResource;
                            stateCount = nextCount;
                        }
                    }
                    // The array was sized for all attributes, so trimming keeps just the
                    // stateCount entries that were filled.
                    int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                    int itemCount = cornerSizeData.count;
                    // The first item, and any later item with no states, becomes the default, so a
                    // later stateless item overrides an earlier default.
                    if (itemCount == 0 || trimmedStateSpec.length == 0) {
                        cornerSizeData.defaultValue = value;
                    }
                    int[][] specs = (int[][]) cornerSizeData.stateSpecs;
                    if (itemCount >= specs.length) {
                        // Both arrays grow together by 10 slots past the current count so their
                        // indexes stay aligned.
                        int[][] grownSpecs = new int[(itemCount + 10)][];
                        System.arraycopy(specs, 0, grownSpecs, 0, itemCount);
                        cornerSizeData.stateSpecs = grownSpecs;
                        ColorSpecResult[] grownValues = new ColorSpecResult[(itemCount + 10)];
                        System.arraycopy((ColorSpecResult[]) cornerSizeData.values, 0, grownValues, 0, itemCount);
                        cornerSizeData.values = grownValues;
                    }
                    ((int[][]) cornerSizeData.stateSpecs)[itemCount] = trimmedStateSpec;
                    ((ColorSpecResult[]) cornerSizeData.values)[itemCount] = value;
                    // Incremented only after both arrays hold the new item.
                    cornerSizeData.count = itemCount + 1;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final ColorSpecResult withAlpha(float f) {
        // The alpha change applies only to the default value and ignores the per-state values.
        return this.defaultValue.withAlpha(f);
    }

    @Override
    public final ColorSpecResult withStates(int[] states) {
        // Items are tried in XML order, and the first whose spec matches the given states wins, so
        // more specific items must come first.
        int index = 0;
        int noMatch = -1;
        while (true) {
            if (index >= this.count) {
                index = -1;
                break;
            } else if (StateSet.stateSetMatches(this.stateSpecs[index], states)) {
                break;
            } else {
                index++;
            }
        }
        if (index < 0) {
            // With no direct match, the first item that also matches the wildcard state set is
            // used instead; if none does, index stays -1.
            int[] wildcard = StateSet.WILD_CARD;
            int wildIndex = 0;
            while (true) {
                if (wildIndex >= this.count) {
                    index = noMatch;
                    break;
                } else if (StateSet.stateSetMatches(this.stateSpecs[wildIndex], wildcard)) {
                    index = wildIndex;
                    break;
                } else {
                    wildIndex++;
                }
            }
        }
        // For example, with items [checked] and [] and states {pressed}, the first pass fails, the
        // empty spec matches the wildcard, and values[1] is returned.
        return index < 0 ? this.defaultValue : this.values[index];
    }

    @Override
    public final ColorSpecResult build() {
        return this.defaultValue;
    }

    @Override
    public final boolean hasStates() {
        // A single item counts as having no state variation.
        return this.count > 1;
    }
}
