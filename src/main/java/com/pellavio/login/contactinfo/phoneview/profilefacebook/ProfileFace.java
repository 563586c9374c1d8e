package com.pellavio.login.contactinfo.phoneview.profilefacebook;

public class ProfileFace {
}
