/*
 * Registers a provider under a fixed ARouter path whose createFragment returns what
 * Wifi1HdFragment.newInstance gives on each call; init needs no setup.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.zaltavia.module_findyr.fragment.Wifi1HdFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.module.provider.FragmentProvider as RouteProvider

@Route(path = "/moduleCoreFindyr/Wifi1HdFragment", name = "")
class Wifi1HdFragmentProvider : RouteProvider {
    override fun createFragment(): Fragment {
        return Wifi1HdFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
