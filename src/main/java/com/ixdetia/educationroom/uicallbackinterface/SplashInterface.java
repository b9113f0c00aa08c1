package com.ixdetia.educationroom.uicallbackinterface;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.bean.LocationBean;
import com.ixdetia.educationroom.room.bean.ServerBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

/**
 * Results of the splash screen's requests: location service, user info, course info and server
 * config, plus request failures.
 */
public interface SplashInterface {

    void locationSuccess(BaseResponse<LocationBean> response);

    void getLocationError();

    void getUserInfoSuccess(UserInfo userInfo);

    void getUserInfoFailed(BaseResponse.ErrorInfoBean error);

    void getCourseInfoSuccess(CourseInfo courseInfo);

    void getCourseInfoFailed(BaseResponse.ErrorInfoBean error);

    void getServerConfigureSuccess(ServerBean serverBean);

    void getServerConfigureFailed(Throwable e);

    /**
     * A request failed for a reason other than a server answer.
     */
    void showUnknownException();

    /**
     * A request failed for lack of network: message to show and the network state, 0 when down.
     */
    void netChange(String message, int netWorkState);
}
