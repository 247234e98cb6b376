/*
 * Plain mutable holder: each field stays null until its setter is called, each getter returns the
 * stored string as is, and nothing is checked.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

/** One cross-promotion ad: the app's name, package and icon URL. */
public class AdsDataGetSet {
    private String app_name;
    private String package_name;
    private String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
