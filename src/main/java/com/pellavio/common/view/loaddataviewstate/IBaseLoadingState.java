package com.pellavio.common.view.loaddataviewstate;

public interface IBaseLoadingState {
}
