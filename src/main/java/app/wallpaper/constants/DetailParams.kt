/*
 * Holds one private string key constant, visible only within this object.
 */
package app.wallpaper.constants

object DetailParams {
    private const val PARAM_KEY = "param"
}
