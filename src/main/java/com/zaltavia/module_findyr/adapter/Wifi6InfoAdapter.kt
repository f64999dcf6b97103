package com.zaltavia.module_findyr.adapter

import com.zaltavia.module_findyr.R

/**
 * The Wifi6 home list: the same rows as Wifi1InfoAdapter in the Wifi6 look.
 */
class Wifi6InfoAdapter(data: ArrayList<Any>) :
    Wifi1InfoAdapter(data, R.layout.item_wifi6_info, Wifi6WljsClickListener.instance)
