/*
 * Builds three hash-routed page addresses on the shared H5 domain: the share page, the correction
 * records page and the correction result page.
 */
package com.calvevan.reading.composition.util;

import com.project.common.api.Api;

public class CompositionWebRoute {

    //分享
    public static final String COMPOSITION_SHARE = Api.H5_DOMAIN + "/new-qd-reading/index.html#/phone-to-download";
    //批改记录
    public static final String COMPOSITION_CORRECT_RECORD = Api.H5_DOMAIN + "/new-qd-reading/index.html#/marking-record";
    //批改结果
    public static final String COMPOSITION_CORRECT_RESULT = Api.H5_DOMAIN + "/new-qd-reading/index.html#/correction-detail";


}
