package com.lanrovo.driver.activity;

import unnamed.SipBaseActivity;

public class MainView extends SipBaseActivity {
}
