/*
 * Aliases AppUtils.FONT_PATH, so both constants always name the same asset.
 */
package unnamed;

public class AppConstants {

	/** Asset path of the font that PlayVideo and MyCreationActivity use. */
	public static final String fontPath = AppUtils.FONT_PATH;
}
