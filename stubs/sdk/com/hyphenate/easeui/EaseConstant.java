// Stand-in for the EaseUI kit's EaseConstant: the app's javabean.Constant extends it and uses none of its constants.
package com.hyphenate.easeui;

public class EaseConstant {
}
