/*
 * Request path and form field names for the ad service. `GETAD_URL` is appended to the base URL,
 * and `STR_ADDHEADER` is the content type sent with the POST bodies.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

public class AdsStaticData
{
    public static final String GETAD_URL = "display_ads";

    public static final String CHECK_VERSION_CODE = "check_version_code";
    public static final String KEY_FROM_PACKAGE_NAME = "from_package_name";
    public static final String KEY_TO_PACKAGE_NAME = "to_package_name";
    public static final String KEY_PACKAGENAME = "package_name";
    public static final String KEY_COUNTRYCODE = "country";

    public static final String KEY_CURRENT_VERSIONCODE = "version_code";

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

}
