package cn.miteren.zhuntiku;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.App;
import cn.miteren.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        Activity main = App.launchToMain(CPA);
        assertEquals(MainActivity.class, main.getClass());
    }
}
