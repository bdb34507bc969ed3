/*
 * Holds one Logger per area, each tagged under the "foodie" prefix so a filter on that prefix
 * catches them all. DEFAULT_LOGGER is the same instance as DEFAULT. The private constructor keeps
 * the class from being instantiated.
 */
package unnamed;

/** The app's shared loggers, one per area. */
public final class LoggerFactory {

    public static final Logger DEFAULT = new Logger("foodie");
    public static final Logger DEFAULT_LOGGER = DEFAULT;
    public static final Logger CAMERA = new Logger("foodie.camera");
    public static final Logger CAPTURE = new Logger("foodie.capture");
    public static final Logger GALLERY = new Logger("foodie.gallery");
    public static final Logger GEO_MARK = new Logger("foodie.geomark");
    public static final Logger NETWORK = new Logger("foodie.network");
    public static final Logger SETTING = new Logger("foodie.setting");
    public static final Logger FOODIE = new Logger("foodie.push");

    private LoggerFactory() {
    }
}
