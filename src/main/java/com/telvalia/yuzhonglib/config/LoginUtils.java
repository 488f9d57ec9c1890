/*
 * Treats the Userbeandb rows in the local "yuzhong.db" database as the logged-in user, which is
 * the first row. save deletes any existing rows before inserting, so at most one user is kept.
 * update rewrites the stored row or inserts when there is none. logout deletes all rows. isLogin
 * and getUser both read the table each time they are called.
 */
package com.telvalia.yuzhonglib.config;

import android.content.Context;

import com.cd.libs.afinal.FinalDb;
import com.telvalia.yuzhonglib.bean.Userbeandb;

import java.util.List;

public class LoginUtils {
	 /**
	 * 数据库的工具
	 */
	private FinalDb fb;

    /**
     * 上下文
     */
    public Context context;

    public LoginUtils(Context context) {
    	this.context = context;
        fb = FinalDb.create(context, "yuzhong.db");
    }

    /**
     * 保存用户
     */
    public void save(Userbeandb user) {
    	List<Userbeandb> ubs = fb.findAll(Userbeandb.class);
		if (ubs != null && ubs.size() > 0) {
			fb.deleteAll(Userbeandb.class);
		}
		fb.save(user);
    }
    
    /**
     * 当前用户退出登录
     */
    public void logout() {
    	fb.deleteAll(Userbeandb.class);
    }
    
    /**
     * 是否已登录
     * 
     * @return
     */
    public boolean isLogin() {
    	List<Userbeandb> ubs = fb.findAll(Userbeandb.class);
    	if (ubs != null && ubs.size() > 0) {
			return true;
		}
        return false;
    }
    
    /**
     * 更新登录用户
     */
    public void update(Userbeandb user) {
    	List<Userbeandb> ubs = fb.findAll(Userbeandb.class);
    	if (ubs != null && ubs.size() > 0) {
    		Userbeandb u = ubs.get(0);
    		// Copying the stored row's id onto the new object makes fb.update overwrite that row
    		// rather than add a second one.
    		user.setId(u.getId());
    		fb.update(user);
		}else {
			fb.save(user);
		}
    }
    
    /**
     * 得到已登录用户
     */
    public Userbeandb getUser() {
    	List<Userbeandb> ubs = fb.findAll(Userbeandb.class);
    	if (ubs != null && ubs.size() > 0) {
			return ubs.get(0);
		}
        return null;
    }
}
