/*
 * Checks that LoginUtils merges a partly filled user into the stored one instead of replacing it,
 * and that logout clears the stored user.
 */
package com.telvalia.yuzhonglib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvalia.yuzhonglib.bean.Userbeandb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

	@Test
	public void partialUpdateKeepsTheOtherFieldsAndLogoutForgetsTheUser() {
		LoginUtils lu = new LoginUtils(RuntimeEnvironment.getApplication());
		assertFalse(lu.isLogin());
		Userbeandb u = new Userbeandb();
		u.setUid("1");
		u.setName("张三");
		u.setCard("20150001");
		u.setTeacher(1);
		lu.save(u);

		// Only the name is set, so uid, card and teacher must survive the update.
		Userbeandb part = new Userbeandb();
		part.setName("李四");
		lu.update(part);

		// A fresh LoginUtils reads the user back, so the values must come from storage shared
		// between instances, not from lu itself.
		Userbeandb now = new LoginUtils(RuntimeEnvironment.getApplication()).getUser();
		assertEquals("李四", now.getName());
		assertEquals("1", now.getUid());
		assertEquals("20150001", now.getCard());
		assertEquals(Integer.valueOf(1), now.getTeacher());
		lu.logout();
		assertNull(lu.getUser());
		assertTrue(!lu.isLogin());
	}
}
