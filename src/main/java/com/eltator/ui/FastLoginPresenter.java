package com.eltator.ui;

import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.model.vo.Access;

// SKELETON: to be filled (helper C)
public class FastLoginPresenter {
    public FastLoginPresenter(FastLoginView view) {
    }

    public void login(Access account) {
    }
}
