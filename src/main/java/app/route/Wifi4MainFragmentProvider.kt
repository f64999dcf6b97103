/*
 * Registers a provider under a fixed ARouter path whose createFragment returns what
 * Wifi4MainFragment.newInstance gives on each call; init needs no setup.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.module.provider.FragmentProvider as RouteProvider

@Route(path = "/moduleCoreFindyr/Wifi4MainFragment", name = "")
class Wifi4MainFragmentProvider : RouteProvider {
    override fun createFragment(): Fragment {
        return Wifi4MainFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
