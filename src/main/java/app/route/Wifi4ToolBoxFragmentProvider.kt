/*
 * Registers a provider under a fixed ARouter path whose createFragment returns what
 * Wifi4ToolBoxFragment.newInstance gives on each call; its init needs no setup.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.zaltavia.module_findyr.fragment.Wifi4ToolBoxFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.module.provider.FragmentProvider as RouteProvider

@Route(path = "/moduleCoreFindyr/Wifi4ToolBoxFragment", name = "")
class Wifi4ToolBoxFragmentProvider : RouteProvider {
    override fun createFragment(): Fragment {
        return Wifi4ToolBoxFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
