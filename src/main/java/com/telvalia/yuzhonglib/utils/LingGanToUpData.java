/*
 * Flattens a list of typed GrablgBean pieces into one text, one video, one voice field and a list
 * of image maps. A type 5 piece starts a new image entry under "img", and a following type 4 piece
 * attaches its text as "desc" to the latest image.
 */
package com.telvalia.yuzhonglib.utils;

import com.telvalia.yuzhonglib.bean.GrablgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LingGanToUpData
{
	public List<GrablgBean> list;
	public List<Map<String, String>> imgs = new ArrayList<Map<String, String>>();// 图片url 描述
	public String video = "";
	public String voice = "";
	public String content = "";// 文字内容

	public void toData(List<GrablgBean> list)
	{
		if (list != null)
		{
			// imgs is never cleared, so calling toData twice appends new images after the earlier
			// ones.
			this.list = list;
			int len = list.size();
			for (int i = 0; i < len; i++)
			{
				GrablgBean gb = list.get(i);
				switch (gb.getType())
				{
				case 3:
					// Later type 3, 7 or 8 pieces overwrite earlier ones, so only the last of each
					// is kept.
					content = gb.getTXT();
					break;
				case 4:
					// Needs a type 5 piece earlier in the list; if a type 4 piece comes first, the
					// index is -1 and this throws.
					imgs.get(imgs.size() - 1).put("desc", gb.getTXT());
					break;
				case 5:
					Map<String, String> map = new HashMap<String, String>();
					map.put("img", gb.getImage());
					imgs.add(map);
					break;
				case 7:
					video = gb.getVideo();
					break;
				case 8:
					voice = gb.getVoice();
					break;
				default:
					break;
				}
			}
		}
	}
}
