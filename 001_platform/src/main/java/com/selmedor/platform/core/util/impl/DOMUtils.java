/*
 * Provides XML helpers as a singleton: XSD validation that collects messages into a list,
 * FreeMarker rendering to a stream or a string, dom4j parsing through SAX readers with external
 * entities switched off, XPath text and attribute lookup, JAXB unmarshalling, and formatting or
 * saving XML. Parsing, rendering and lookup failures are passed to Throw.throwException with a
 * descriptive message. One static FreeMarker Configuration is shared by all callers, so each
 * render sets its loader and fetches its template inside a lock on it. String-based XPath lookups
 * reuse parsed documents from a lazily built pool keyed by the XML text itself.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * DOM对象的操作工具
 * 
 * 
 * 
 */
public class DOMUtils {

	/**
	 * 避免外部实例化
	 */
	private DOMUtils() {
	}

	/**
	 * 单例模式
	 */
	private static DOMUtils dom = null;

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static DOMUtils getSingleInstance() {
		// Double-checked creation: the lock is taken only while no instance exists, and the second
		// null test stops two threads that both passed the first test from creating two instances.
		if (dom == null) {
			synchronized (DOMUtils.class) {
				if (dom == null) {
					dom = new DOMUtils();
				}
			}
		}
		return dom;
	}

	// -----------------------------------------------------------------------------属性--------------------------------------------------------------------

	/**
	 * FTL模板文件配置
	 */
	private static Configuration config = new Configuration();

	/**
	 * 对象池，用于提高解析速度
	 */
	private static KeyedObjectPool<String, Document> pool;

	// -----------------------------------------------------------------------------读取XML数据--------------------------------------------------------------------

	/**
	 * 校验xml文件是否有效（基于Xsd校验方式）
	 * 
	 * @param xsdPath
	 *            校验xml的规则文档
	 * @param xmlPath
	 *            校验xml路径
	 * @return 错误数据列表
	 */
	public List<String> checkXMLByXsd(String xsdPath, String xmlPath) {
		// Replaced by the stream overload's result once the schema loads. If the XSD cannot be
		// compiled or the XML file cannot be opened, that exception's message is added here
		// instead, and the caller gets a one-item list.
		List<String> error = new ArrayList<String>();
		try {
			String schemaLanguage = "http://www.w3.org/2001/XMLSchema";
			// 建立schema工厂
			SchemaFactory schemaFactory = SchemaFactory.newInstance(schemaLanguage);
			// 建立schema对象
			Schema schema = schemaFactory.newSchema(new File(xsdPath));
			// 使用schema对象建立一个校验器
			error = checkXMLByXsd(schema, new FileInputStream(new File(xmlPath)));
		} catch (Exception e) {
			error.add(e.getMessage());
		}
		return error;
	}

	/**
	 * 校验xml文件是否有效（基于Xsd校验方式）
	 * 
	 * @param schema
	 *            校验xml的规则文档
	 * @param in
	 *            校验xml流
	 * @return 错误数据列表
	 */
	public List<String> checkXMLByXsd(Schema schema, InputStream in) {
		// Final so the anonymous handler below can append to it; validation problems and thrown
		// exceptions end up in the same list.
		final List<String> error = new ArrayList<String>();
		try {
			Validator validator = schema.newValidator();
			// 设置校验器的错误处理器
			validator.setErrorHandler(new ErrorHandler() {
				// Warnings are recorded like errors, so a schema warning alone makes the list
				// non-empty.
				public void warning(SAXParseException e) throws SAXException {
					addError(e);
				}

				public void error(SAXParseException e) throws SAXException {
					addError(e);
				}

				public void fatalError(SAXParseException e) throws SAXException {
					addError(e);
				}

				private void addError(SAXParseException e) {
					error.add(new StringBuilder("第 ").append(e.getLineNumber()).append(" 行第 ").append(e.getColumnNumber()).append(" 列数据有误，").append(e.getMessage()).toString());
				}
			});
			InputSource inputSource = new InputSource(in);
			Source source = new SAXSource(inputSource);
			// Errors and warnings go to the handler above, so validate can return normally while
			// the list already holds entries.
			validator.validate(source);
		} catch (Exception e) {
			// Exceptions that do not pass through the handler, such as a failed read of the
			// stream, are added as their message text.
			error.add(e.getMessage());
		}
		return error;
	}

	/**
	 * 使用FTL模板文件填充数据，将数据输出到指定输出流中
	 * 
	 * @param tplPath
	 *            FTL模板路径文件
	 * @param data
	 *            填充到FTL模板文件指定位置的数据
	 * @param out
	 *            使用FTL模板文件填充数据后的输出流
	 */
	public void fillFromFtl(String tplPath, Object data, OutputStream out) {
		Writer writer = null;
		try {
			File tpl = new File(tplPath);
			Template template;
			// Setting the loader directory and looking up the template must happen under one lock
			// on the shared configuration. Otherwise another thread could point the loader at a
			// different directory between the two calls, and this call would load the wrong file.
			synchronized (config) {
				// Splits the path into loader directory and file name. For example,
				// "/tpl/order.ftl" sets the directory "/tpl" and looks up "order.ftl".
				config.setDirectoryForTemplateLoading(tpl.getParentFile());
				template = config.getTemplate(tpl.getName());
			}
			// No charset is given, so characters are encoded with the platform default charset.
			writer = new OutputStreamWriter(out);
			template.process(data, writer);
			out.flush();
		} catch (Exception e) {
			Throw.throwException("填充模板文件数据时出现异常", e);
		} finally {
			// Characters still buffered in the OutputStreamWriter reach out only when that writer
			// is flushed or closed; flushing out above does not reach them.
			Tool.IO.closeQuietly(writer);
		}
	}

	/**
	 * 使用FTL模板文件填充数据，并返回填充后的字符串
	 * 
	 * @param tplPath
	 *            FTL模板路径文件
	 * @param data
	 *            填充到FTL模板文件指定位置的数据
	 * @return
	 */
	public String fillFromFtl(String tplPath, Object data) {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			this.fillFromFtl(tplPath, data, out);
			// Decodes with the platform default charset, the same default the writer used. A
			// ByteArrayOutputStream keeps its bytes even after it has been closed.
			return out.toString();
		} finally {
			Tool.IO.closeQuietly(out);
		}
	}

	/**
	 * 使用FTL模板文件填充数据，并将数据输出到指定输出流中
	 * 
	 * @param cls
	 *            FTL模板文件所在的类
	 * @param path
	 *            FTL模板文件目录（相对路径）
	 * @param name
	 *            FTL模板文件名称
	 * @param data
	 *            填充到FTL模板文件指定位置的数据
	 * @param out
	 *            使用FTL模板文件填充数据后的输出流
	 */
	public void fillFromFtl(Class<?> cls, String path, String name, Object data, OutputStream out) {
		Writer writer = null;
		try {
			Template template;
			synchronized (config) {
				// Follows the same locking rule as the path-based overload: the class-based loader
				// setup and the lookup must not interleave with another thread's loader change.
				config.setClassForTemplateLoading(cls, path);
				template = config.getTemplate(name);
			}
			writer = new OutputStreamWriter(out);
			template.process(data, writer);
			out.flush();
		} catch (Exception e) {
			Throw.throwException("填充模板文件数据时出现异常", e);
		} finally {
			Tool.IO.closeQuietly(writer);
		}
	}

	/**
	 * 使用FTL模板文件填充数据，并返回填充后的字符串
	 * 
	 * @param cls
	 *            FTL模板文件所在的类
	 * @param path
	 *            FTL模板文件目录（相对路径）
	 * @param name
	 *            FTL模板文件名称
	 * @param data
	 *            填充到FTL模板文件指定位置的数据
	 * @return
	 */
	public String fillFromFtl(Class<?> cls, String path, String name, Object data) {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			this.fillFromFtl(cls, path, name, data, out);
			return out.toString();
		} finally {
			Tool.IO.closeQuietly(out);
		}
	}

	/**
	 * 使用FTL模板文件填充数据，并返回填充后的字符串
	 * 
	 * @param cls
	 *            FTL模板文件所在的类
	 * @param name
	 *            FTL模板文件名称
	 * @param data
	 *            填充到FTL模板文件指定位置的数据
	 * @return
	 */
	public String fillFromFtl(Class<?> cls, String name, Object data) {
		return this.fillFromFtl(cls, "", name, data);
	}

	/**
	 * 格式化XML字符串并返回格式化后的XML字符串
	 * 
	 * @param xmlString
	 *            需要格式化的XML字符串
	 * @param isCompact
	 *            true为紧凑格式化，false为漂亮格式化
	 * @return 格式化后的XML字符串
	 */
	public String formatXMLString(String xmlString, boolean isCompact) {
		ByteArrayOutputStream out = null;
		try {
			// 根据字符串生成文档对象
			Document document = parseText(xmlString);
			// 使用DOM4J的格式化工具
			OutputFormat format = isCompact ? OutputFormat.createCompactFormat() : OutputFormat.createPrettyPrint();
			out = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(document);
			return out.toString();
		} catch (Exception e) {
			Throw.throwException("格式化XML字符串时出现异常", e);
			// Reached only if Throw.throwException returns normally; the input is then returned
			// unformatted.
			return xmlString;
		} finally {
			Tool.IO.closeQuietly(out);
		}
	}

	/**
	 * 将XML字符串存储为文件
	 * 
	 * @param xmlString
	 *            xml字符串
	 * @param filePath
	 *            文件路径
	 */
	public void saveAsFile(String xmlString, String filePath) {
		FileWriter out = null;
		try {
			// 根据字符串生成文档对象
			Document document = parseText(xmlString);
			// FileWriter overwrites any existing file and encodes with the platform default
			// charset, whatever encoding the XML declares.
			out = new FileWriter(filePath);
			document.write(out);
			out.flush();
		} catch (Exception e) {
			Throw.throwException("将XML字符串存储为文件时出现异常", e);
		} finally {
			Tool.IO.closeQuietly(out);
		}
	}

	/**
	 * 将字符串解析为DOM4j的文档对象
	 * 
	 * @param xmlString
	 *            需要格式化的XML字符串
	 * @return DOM4j的文档对象
	 */
	public Document buildDocumentFromString(String xmlString) {
		Document document = null;
		try {
			// 根据字符串生成文档对象
			document = parseText(xmlString);
		} catch (Exception e) {
			Throw.throwException("将字符串解析为DOM4j的文档对象时出现异常", e);
		}
		// Null here only when parsing failed and Throw.throwException returned instead of
		// throwing.
		return document;
	}

	/**
	 * 从XML文件的2进制流创建DOM4j的文档对象
	 * 
	 * @param xmlPath
	 *            xml文件路径
	 * @return DOM4j的文档对象
	 */
	public Document buildDocumentFromFilePath(String xmlPath) {
		return this.buildDocumentFromInputStream(Tool.IO.getInputStream(xmlPath));
	}

	/**
	 * 从XML文件的2进制流创建DOM4j的文档对象
	 * 
	 * @param is
	 *            xml文件的2进制流
	 * @return DOM4j的文档对象
	 */
	public Document buildDocumentFromInputStream(InputStream is) {
		Document document = null;
		try {
			// A new reader is built per call, configured not to resolve external entities, so no
			// reader is shared across threads.
			SAXReader reader = newSafeReader();
			document = reader.read(is);
		} catch (Exception e) {
			Throw.throwException("根据输入流创建DOM4j的文档对象出现异常", e);
		}
		return document;
	}

	/**
	 * 从XML文件创建DOM4j的文档对象
	 * 
	 * @param xmlFile
	 *            XML文件
	 * @return DOM4j的文档对象
	 */
	public Document buildDocumentFromFile(File xmlFile) {
		Document document = null;
		try {
			SAXReader reader = newSafeReader();
			document = reader.read(xmlFile);
		} catch (Exception e) {
			Throw.throwException("根据XML文件创建DOM4j的文档对象出现异常", e);
		}
		return document;
	}

	/**
	 * 获取指定路径节点的文本数据
	 * 
	 * @param document
	 *            DOM4j文档对象
	 * @param xpath
	 *            节点路径
	 * @return 节点对应的文本数据
	 */
	public String getXPathText(Document document, String xpath) {
		try {
			Node node = document.selectSingleNode(xpath);
			// If Throw.throwException throws here, the catch below wraps that exception again
			// under the read-failure message.
			if (node == null) {
				Throw.throwException(new StringBuilder("没有找到路径为 ").append(xpath).append(" 的节点").toString());
			}
			return node.getText();
		} catch (Exception e) {
			Throw.throwException(new StringBuilder("读取路径为 ").append(xpath).append(" 的节点文本时出现异常").toString(), e);
		}
		return null;
	}

	/**
	 * 获取指定名称的子节点对象，若存在多个重名节点,则只返回重名节点下的第一个节点
	 * 
	 * @param node
	 *            节点对象
	 * @param name
	 *            子节点名称
	 * @return 子节点对象
	 */
	public Node getChildNode(Node node, String name) {
		// name is an XPath expression evaluated from node. "item" selects the first child element
		// named item, and "a/b" reaches deeper.
		return node.selectSingleNode(name);
	}

	/**
	 * 获取指定名称的所有子节点对象
	 * 
	 * @param node
	 *            节点对象
	 * @param name
	 *            子节点名称
	 * @return 所有同名的子节点对象
	 */
	public List<Node> getChildrenNodes(Node node, String name) {
		return node.selectNodes(name);
	}

	/**
	 * 获取指定节点的属性值
	 * 
	 * @param node
	 *            节点对象
	 * @param property
	 *            属性名称
	 * @return 属性值,若不存在此属性，则返回空字符串
	 */
	public String getProperty(Node node, String property) {
		// Builds an attribute XPath, so property "id" becomes "@id"; valueOf yields an empty
		// string when the attribute is absent.
		return node.valueOf(new StringBuilder("@").append(property).toString());
	}

	/**
	 * 将XML文件的2进制流解析为指定类型的实例
	 * 
	 * @param in
	 *            xml文件流
	 * @param cls
	 *            需要解析为类型
	 * @return 指定类型的实例
	 */
	@SuppressWarnings("unchecked")
	public <T> T unmarshall(InputStream in, Class<T> cls) {
		try {
			JAXBContext context = JAXBContext.newInstance(cls);
			Unmarshaller um = context.createUnmarshaller();
			Schema schema = um.getSchema();
			// Validation runs only when the unmarshaller reports a schema. Any collected message,
			// warnings included, then rejects the input before unmarshalling.
			if (schema != null) {
				List<String> error = this.checkXMLByXsd(schema, in);
				if (error != null && !error.isEmpty()) {
					Throw.throwException("xml文件是无效的");
				}
			}
			return (T) um.unmarshal(in);
		} catch (JAXBException e) {
			e.printStackTrace();
			// Only JAXBException is caught here, and other runtime exceptions propagate unchanged.
			// Throw.throwException is generic, so its result can be returned as T.
			return Throw.throwException(new StringBuilder("转变为").append(cls.getName()).append("的实例出现异常").toString(), e);
		}
	}

	/**
	 * 将XML字符串解析为指定类型的实例
	 * 
	 * @param xml
	 *            xml字符串
	 * @param cls
	 *            需要解析为类型
	 * @return 指定类型的实例
	 */
	public <T> T unmarshall(String xml, Class<T> cls) {
		// getBytes uses the platform default charset, so non-ASCII text survives only if that
		// charset matches any encoding the XML declares.
		return this.unmarshall(new ByteArrayInputStream(xml.getBytes()), cls);
	}

	/**
	 * 将节点解析为指定类型的实例
	 * 
	 * @param node
	 *            节点对象
	 * @param cls
	 *            需要解析为类型
	 * @return 指定类型的实例
	 */
	public <T> T unmarshall(Node node, Class<T> cls) {
		// The node is serialized to text and parsed again, so the result is built from a copy of
		// the XML, not from the dom4j tree.
		return unmarshall(node.asXML(), cls);
	}

	/**
	 * 获取指定路径节点的文本数据
	 * 
	 * @param xmlString
	 *            xml字符串
	 * @param xpath
	 *            节点路径
	 * @return 节点对应的文本数据
	 */
	public String getXPathTextFromString(String xmlString, String xpath) {
		Document document = null;
		try {
			// The pool is created on first use with default settings. Its factory parses the key
			// string, so each distinct XML text is a key, and repeat lookups on the same text
			// reuse an already parsed document.
			if (pool == null) {
				synchronized (DOMUtils.class) {
					pool = new GenericKeyedObjectPool<String, Document>(new BaseKeyedPoolableObjectFactory<String, Document>() {

						@Override
						public Document makeObject(String key) throws Exception {
							return buildDocumentFromString(key);
						}
					});
				}
			}
			// A borrowed document belongs to this call alone until it is returned, so concurrent
			// lookups on the same text use separate documents.
			document = pool.borrowObject(xmlString);
			Node node = document.selectSingleNode(xpath);
			if (node == null) {
				Throw.throwException(new StringBuilder("没有找到路径为 ").append(xpath).append(" 的节点").toString());
			}
			return node.getText();
		} catch (Exception e1) {
			Throw.throwException(new StringBuilder("读取路径为 ").append(xpath).append(" 的节点文本时出现异常").toString(), e1);
		} finally {
			try {
				// The document is returned only when one was borrowed. A failure while returning
				// it is ignored, so it cannot replace the result or the original exception.
				if (document != null) {
					pool.returnObject(xmlString, document);
				}
			} catch (Exception e2) {
			}
		}
		return null;
	}

	// -----------------------------------------------------------------------------私有方法--------------------------------------------------------------------

	/**
	 * 创建不解析外部实体的SAX读取器
	 * 
	 * @return SAX读取器
	 */
	private static SAXReader newSafeReader() throws SAXException {
		SAXReader reader = new SAXReader();
		// Turns off both general and parameter external entities, so references to outside files
		// or URLs are not loaded during parsing.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return reader;
	}

	/**
	 * 将字符串解析为DOM4j的文档对象，不解析外部实体
	 * 
	 * @param xmlString
	 *            xml字符串
	 * @return DOM4j的文档对象
	 */
	private static Document parseText(String xmlString) throws Exception {
		// Reads from a StringReader, so the text is already decoded and an encoding in the XML
		// declaration does not affect parsing.
		return newSafeReader().read(new StringReader(xmlString));
	}

	/**
	 * 测试方法
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Validates one fixed XSD and XML pair and prints the list; "[]" means no problems were
		// found.
		String xsd = "E:\\eclipse-jee-indigo-SR2-win32\\workspace\\forms-commons\\resources\\model\\model-config.xsd";
		String xml = "E:\\eclipse-jee-indigo-SR2-win32\\workspace\\forms-commons\\resources\\model\\model-config.xml";
		List<String> errors = Tool.DOM.checkXMLByXsd(xsd, xml);
		System.out.println(errors);
	}

}
