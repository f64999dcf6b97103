/*
 * Exposes jump, whose only argument is an integer jump id.
 */
package adconfig

object JumpHelper {

    fun jump(jump_id:Int){
    }

}
