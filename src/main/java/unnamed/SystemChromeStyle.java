/*
 * Colours of the system bars and whether their icons are dark; null leaves a part unchanged.
 */
package unnamed;

public final class SystemChromeStyle {
    public final Integer statusBarColor;
    public final Boolean statusBarDarkIcons;
    public final Integer navigationBarColor;
    public final Boolean navigationBarDarkIcons;

    public SystemChromeStyle(Integer statusBarColor, Boolean statusBarDarkIcons, Integer navigationBarColor, Boolean navigationBarDarkIcons) {
        this.statusBarColor = statusBarColor;
        this.statusBarDarkIcons = statusBarDarkIcons;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarDarkIcons = navigationBarDarkIcons;
    }
}
