// Stand-in for androidx.core.content.res.FontResourcesParserCompat: parse finds no font-family.
package fonts;

import android.content.res.Resources;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontFamilyParser {
    private FontFamilyParser() {
    }

    public static FontFamilyEntry parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        return null;
    }
}
