package com.gardetia.nuan;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchAgreeReachesHome() {
        AppDriver.useStandInServer();
        MainActivity main = AppDriver.startToHome();
        assertNotNull(main.findViewById(com.duoduo.guka.nn.R.id.iv_create_card));
    }
}
