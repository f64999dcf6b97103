package com.app.module.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A module's tab fragment, served by ARouter under the provider's route path: the providers build it
 * in [createFragment], the main screen takes it through [getFragment].
 */
interface FragmentProvider : IProvider {
    fun createFragment(): Fragment

    fun getFragment(): Fragment = createFragment()
}
