/*
 * Fills every row of the other-case form, submits it, and checks the encoded answers. Yes/no rows
 * arrive as 1 or 0, the amount range as text and the litigation place as the hyphen-joined city.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherCaseActivityTest {

    @Test
    public void registersAnOtherCase() {
        OtherCaseActivity form = CaseForms.form("其他案");
        CaseForms.pick(form, R.id.rl_involve_property, "是");
        CaseForms.city(form, R.id.rl_prosecution_place);
        CaseForms.pick(form, R.id.rl_compensation_amount, "1万-5万元");
        CaseForms.pick(form, R.id.rl_accompanying_negotiation, "否");
        JsonObject kept = CaseForms.submit(form);
        assertEquals(1, kept.get("HasRelatedToProperty").getAsInt());
        assertEquals("北京市-北京市-东城区", kept.get("Placeoflitigation").getAsString());
        assertEquals("1万-5万元", kept.get("Compensation").getAsString());
        assertEquals(0, kept.get("AccompanyingNegotiation").getAsInt());
        // Submitting is expected to close the form once the case is kept.
        assertTrue(form.isFinishing());
    }
}
