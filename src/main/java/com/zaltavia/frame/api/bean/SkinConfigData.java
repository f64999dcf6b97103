/*
 * Has no members, so an instance carries no data.
 */
package com.zaltavia.frame.api.bean;

public class SkinConfigData {
}
