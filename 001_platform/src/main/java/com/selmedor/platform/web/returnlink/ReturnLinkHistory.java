/*
 * Keeps a bounded return-link history that ReturnLinkUtils holds in the session. The history deque
 * keeps ids in insertion order with the newest at the tail, and map holds the bean for each id.
 * Each add and pop updates both structures, and once maxLength ids are stored the oldest is
 * dropped.
 */
package com.selmedor.platform.web.returnlink;

import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ReturnLinkHistory {
	public static String SESSION_KEY = ReturnLinkHistory.class.getName() + "_RETURN_LINK_HISTORY";
	private static int DEFAULT_MAX_LENGTH = 15;
	// 最多保存最新 maxLength 个历史LINK，默认是 15
	private int maxLength;
	// 按 id 保存 ReturnLinkBean
	private Map<String, ReturnLinkBean> map = new HashMap<String, ReturnLinkBean>();
	// 通过LinkedList来实现堆栈
	private Deque<String> history = new LinkedList<>();

	public ReturnLinkHistory() {
		this.maxLength = DEFAULT_MAX_LENGTH;
	}

	public ReturnLinkBean getLastLink() {
		if (history != null && history.size() > 0) {
			String id = history.peekLast();
			return map.get(id);
		} else {
			return null;
		}
	}

	public void addLink(ReturnLinkBean bean) {
		// 检查栈是否已经是满的，移除最旧的元素
		if (history.size() == maxLength) {
			String id = history.pollFirst();
			map.remove(id);
		}

		// 如果历史中已经存在LINK，就只修改参数值
		for (String s : history) {
			// A known id keeps its place in the deque, and only its stored bean is replaced.
			if (s.equals(bean.getId())) {
				map.put(s, bean);
				return;
			}
		}

		// 将该bean的id添加到history链表末尾，并且将对应的bean存入hash map中
		history.addLast(bean.getId());
		map.put(bean.getId(), bean);
	}

	public Collection<ReturnLinkBean> getHistory() {
		// Values come out in hash map order, not in history order.
		return Collections.unmodifiableCollection(map.values());
	}

	public ReturnLinkBean popLastLink() {
		if (history != null && history.size() > 0) {
			String id = history.pollLast();
			return map.remove(id);
		} else {
			return null;
		}
	}

	public ReturnLinkBean getLinkBean(String id) {
		return map.get(id);
	}

	public ReturnLinkBean popLinkBean(String id) {
		// 先在hash map中获取该bean，如果是null就直接返回
		if (map.get(id) == null) {
			return null;
		} else {
			// 在历史中查找并移除
			for (String s : history) {
				if (s.equals(id)) {
					// The return right after the removal means the for-each iterator is never
					// advanced again.
					history.remove(s);
					return map.remove(id);
				}
			}
			// 如果历史中没有找到就返回null
			return null;
		}
	}
}
