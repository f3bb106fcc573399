/*
 * Checks that each field in R's nested classes holds an id whose resource type and entry name
 * match that class and field. It counts all of these fields and spot-checks a frame, the
 * description text and the first size choice.
 */
package com.custom.lwp.TronLWP;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyIdInRNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                count++;
            }
        }
        // Any resource that gets an R field changes this total.
        assertEquals(312, count);
        assertEquals("n100", resources.getResourceEntryName(R.drawable.n100));
        assertEquals("Plays a loop of 300 frames on the home screen.", resources.getString(R.string.description));
        assertEquals("0.5", resources.getStringArray(R.array.size_values)[0]);
    }
}
