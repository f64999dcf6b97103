/*
 * Stateless Fragment filter whose test returns true for any fragment passed in.
 */
package app.base.filter

import androidx.fragment.app.Fragment

object AcceptAllFragmentFilter7 : Filter<Fragment> {
    override fun test(t: Fragment): Boolean {
        return true
    }
}
