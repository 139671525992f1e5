/*
 * Loads the framework XML configuration from the classpath with dom4j, entirely inside the
 * constructor. It keeps interceptor descriptions in file order, component descriptions in file
 * order, and global results keyed by name. Once an instance exists, the getters only hand back
 * what was parsed. A missing file, an unknown class or a duplicate entry aborts construction with
 * an exception. Interceptors and components share the same handling of the name and class
 * attributes and the nested param elements.
 */
package com.zalnero.mvc.config;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 配置文件解析器
 * 
 * 他主要做了这几件事: 1. 根据传入的配置文件路径读取并获取配置文件的内容 2. 把解析到的信息保存到本类的interceptorList、componentList和resultMap中去
 * 
 * 
 */
public class ConfigParser {
	private Logger log = LogManager.getLogger(ConfigParser.class);

	/**
	 * 用来保存从配置文件中读取到的拦截器信息
	 */
	private LinkedList<InterceptorInfo> interceptorList = new LinkedList<InterceptorInfo>();

	/**
	 * 用来保存从配置文件中读取到的组件信息
	 */
	private LinkedList<ComponentInfo> componentList = new LinkedList<ComponentInfo>();

	/**
	 * Global results from /framework/global-results/result, keyed by their name attribute; a later
	 * entry with the same name replaces the earlier one.
	 */
	private Map<String, ActionResultInfo> resultMap = new HashMap<String, ActionResultInfo>();


	/**
	 * 类的构造方法，完成这个方法后，系统从配置文件中读取拦截器、组件等的配置信息
	 * 
	 * @param configPath
	 *            配置文件路径
	 */
	public ConfigParser(String configPath) throws Exception {
		log.info("Read Framework Config : " + configPath);
		InputStream in = null;
		try {
			// 通过Class的getResourceAsStream方法获取配置文件内容
			in = ConfigParser.class.getResourceAsStream(configPath);
			// getResourceAsStream returns null when the path resolves to nothing, so a missing
			// file becomes an explicit error here. A path without a leading slash is resolved
			// relative to this class's package.
			if (in == null) {
				throw new Exception("Framework Config : " + configPath + " not exist.");
			}
			SAXReader reader = new SAXReader();
			Document doc = reader.read(in);
			// 通过dom4j获取全部拦截器节点
			List list = doc.selectNodes("/framework/interceptors/interceptor");
			Iterator interceptorIterator = list.iterator();
			// 迭代分析每一个拦截器的信息，并添加到interceptorList列表中
			while (interceptorIterator.hasNext()) {
				// 分析每个interceptor节点的信息，并将内容转换为InterceptorInfo类
				Object obj = interceptorIterator.next();
				InterceptorInfo info = this.parseInterceptorElement((Element) obj);
				// contains relies on InterceptorInfo.equals, so that method decides what counts as
				// a duplicate; the first duplicate aborts the whole parse.
				if (interceptorList.contains(info))
					throw new Exception("Duplicated Interceptor Name :" + info.getName());
				interceptorList.add(info);
			}
			// 组件也是类似处理，生成的类为ComponentInfo类
			list = doc.selectNodes("/framework/components/component");
			Iterator componentIterator = list.iterator();
			while (componentIterator.hasNext()) {
				Object obj = componentIterator.next();
				ComponentInfo info = this.parseComponentElement((Element) obj);
				if (componentList.contains(info))
					throw new Exception("Duplicated Component Name :" + info.getName());
				componentList.add(info);
			}

			// 读取global-results配置
			list = doc.selectNodes("/framework/global-results/result");
			Iterator resultIterator = list.iterator();
			while (resultIterator.hasNext()) {
				Object obj = resultIterator.next();
				ActionResultInfo info = this.parseActionResultInfo((Element) obj);
				// Results whose name comes back null are not stored.
				if (info.getName() != null)
					resultMap.put(info.getName(), info);
			}
		} catch (Exception e) {
			// Rethrowing unchanged lets the finally block close the stream on both the success and
			// the failure path.
			throw e;
		} finally {
			if (in != null)
				in.close();
		}

	}


	/**
	 * parse result element
	 * 
	 * @param el
	 * @return
	 * @throws Exception
	 */
	private ActionResultInfo parseActionResultInfo(Element el) throws Exception {
		ActionResultInfo info = new ActionResultInfo();

		info.setName(el.valueOf("@name"));
		info.setType(el.valueOf("@type"));
		info.setValue(el.valueOf("./text()"));
		return info;
	}


	/**
	 * 这个方法负责分析组件的每个节点，并且创建一个描述组件的ComponentInfo类返回
	 * 
	 * @param el
	 * @return
	 * @throws Exception
	 */
	private ComponentInfo parseComponentElement(Element el) throws Exception {
		ComponentInfo info = new ComponentInfo();

		info.setName(el.valueOf("@name"));
		// Class.forName loads the class while parsing, so a class attribute naming no loadable
		// class fails the constructor with ClassNotFoundException.
		info.setClz(Class.forName(el.valueOf("@class")));
		info.setParams(this.parseParams(el.selectNodes("./param")));
		return info;
	}

	/**
	 * 这个方法负责分析拦截器的每个节点，并且创建一个描述拦截器的InterceptorInfo类返回
	 * 
	 * @param el
	 *            拦截器节点
	 * @return 拦截器信息的InterceptorInfo类
	 * @throws Exception
	 */
	private InterceptorInfo parseInterceptorElement(Element el) throws Exception {
		InterceptorInfo info = new InterceptorInfo();

		info.setName(el.valueOf("@name"));
		info.setClz(Class.forName(el.valueOf("@class")));
		info.setParams(this.parseParams(el.selectNodes("./param")));
		return info;
	}

	/**
	 * 负责分析拦截器和组件初始化参数的通用方法。
	 * 
	 * @param params
	 *            param节点列表
	 * @return 参数名到参数值的Map，没有参数时返回null
	 * @throws Exception
	 */
	private HashMap<String, String> parseParams(List<?> params) throws Exception {
		// Returns null rather than an empty map when there are no param children, so holders of
		// the info objects must handle a null parameter map.
		if (params == null || params.size() == 0)
			return null;
		Element tmp = null;
		String name = null;
		String value = null;
		HashMap ret = new HashMap();
		Iterator paramIterator = params.iterator();
		while (paramIterator.hasNext()) {
			Object obj = paramIterator.next();
			tmp = (Element) obj;
			name = tmp.valueOf("@name");
			value = tmp.valueOf("@value");
			if (name == null)
				continue;
			// Names and values are trimmed, and a repeated name keeps the last value; for example,
			// two params named size with values 10 and 20 give size=20.
			ret.put(name.trim(), value == null ? null : value.trim());
		}
		return (ret.size() == 0 ? null : ret);
	}


	/**
	 * 返回从配置文件中解析得到拦截器的列表
	 * 
	 * @return 拦截器列表
	 */
	public LinkedList<InterceptorInfo> getInterceptorList() {
		// Returns the parser's own list, so a caller's changes are seen by every other holder of
		// this parser.
		return interceptorList;
	}


	/**
	 * 返回解析到的组件的列表
	 * 
	 * @return 组件的列表
	 */
	public LinkedList<ComponentInfo> getComponentList() {
		return componentList;
	}


	public Map<String, ActionResultInfo> getResultMap() {
		return resultMap;
	}

}
