/*
 * Holds one private string key, reachable only inside this object.
 */
package app.wallpaper.constants

/**
 *  参数的key
 */
object DefaultParams {
    private const val PARAM_KEY = "param"
}
