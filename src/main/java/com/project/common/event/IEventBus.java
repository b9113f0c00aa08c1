package com.project.common.event;

import com.project.common.base.BaseEvent;

/**
 * 实现此接口的 BasicActivity / BasicFragment 会在创建时注册到 EventBus，销毁时注销
 */
public interface IEventBus {

    void onEventReceiver(BaseEvent event);
}
