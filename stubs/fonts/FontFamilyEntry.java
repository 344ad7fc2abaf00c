// Stand-in for androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry.
package fonts;

public interface FontFamilyEntry {
}
