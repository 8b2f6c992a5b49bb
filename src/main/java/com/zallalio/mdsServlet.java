/*
 * Static servlet helpers: one throws to reject some requests based on the query string and the
 * method. The other two copy request parameters or session attributes into a new Hashtable keyed
 * by name.
 */
package com.zallalio;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

//=========== mdsServlet ======================
public class mdsServlet {

	public mdsServlet() {

	}

	public static void checkCrossSiteScripting(HttpServletRequest request) throws Exception {

		// Throws when a query string is present and either the method is "GET" or "get", or the
		// query string is "" or "null". Example: GET /x?a=1 throws, POST /x?a=1 passes, and a
		// request with no query string never throws.
		if (request.getQueryString() != null && (request.getMethod().equals("GET") || request.getMethod().equals("get") || request.getQueryString().equals("") || request.getQueryString().equals("null"))) {
			throw new Exception("CrossSiteScripting 您的URL不正確，請聯絡系統管理人員!!");
		}
	}

	public static Hashtable getRequestData(HttpServletRequest request) {
		Hashtable ht = new Hashtable();
		Enumeration e = request.getParameterNames();
		String key;
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			// For a repeated parameter only its first value is kept.
			ht.put(key, request.getParameter(key));
		}
		return ht;
	}

	public static Hashtable getSessionData(HttpSession session) {
		Hashtable ht = new Hashtable();
		Enumeration e = session.getAttributeNames();
		String key;
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			ht.put(key, session.getAttribute(key));
		}
		return ht;
	}

	// Main
	public static void main(String[] args) {
	}

}
