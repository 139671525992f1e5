/*
 * Points the web root at src/main/webapp so that UserTemplateManager reads the template files
 * there, checks the values of the default template, and restores the previous root in finally.
 */
package com.zalnero.framework.component.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnero.framework.common.UserTemplate;
import com.zalnero.framework.plugin.SysConfig;

import org.junit.Test;

public class UserTemplateManagerTest
{
	@Test
	public void templateByFileName()
	{
		String root = SysConfig.getWEB_ROOT_PATH();
		SysConfig.setWEB_ROOT_PATH("src/main/webapp");
		try
		{
			// WEB-INF/conf/template/default.xml gives the template "default"
			UserTemplate t = UserTemplateManager.getInstance().getTemplateID("default");
			assertEquals("/pages/template/default/top.jsp", t.getTopURL());
			assertEquals("60,*", t.getRowsLine());
			assertEquals("/images/default", t.getImagePath());
			// The lookup is by name without the file extension, so "default.xml" finds nothing.
			assertNull(UserTemplateManager.getInstance().getTemplateID("default.xml"));
		}
		finally
		{
			SysConfig.setWEB_ROOT_PATH(root);
		}
	}
}
