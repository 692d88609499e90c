/*
 * Reads conf.xml from the given directory into a DOM, copies the database connection settings into
 * static fields of Main, and keeps the document so later calls can change it and write it back.
 * The constructor does all parsing. It decrypts the user name, password and SID with AEScore,
 * using the text of the first KEY element as the key. AddSequence, AddKey and AddHostKey edit text
 * nodes under the CONFIG node the constructor last read, and saveXML rewrites conf.xml from the
 * in-memory document. Those methods therefore depend on nd and doc having been set by a successful
 * parse.
 */
package controller;

import FenveBex.AEScore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfDBReader
{
	AEScore aes;
	/**
	 * Text of the first KEY element, used as the key by the constructor, DecryptKey and
	 * EncryptKey.
	 */
	String key;
	/**
	 * These five fields are scratch shared by every method. Only nd keeps a lasting meaning: the
	 * last node of the CONFIG list seen by the constructor.
	 */
	Element fstElmnt;
	Node nd;
	NodeList nodelist;
	Element fstNmElmnt;
	NodeList fstNm;

	private Date tgl;
	/**
	 * Parsed value of SEQUENCE. It stays 0 when parsing stops before that element.
	 */
	private int sequence;
	Document doc;
	
	/**
	 * Directory holding conf.xml; saveXML writes back to the same place.
	 */
	String path;
	
	public ConfDBReader(String path)
	{
		// A failure here is only printed and aes stays null. The decrypt calls below then throw,
		// and the catch at the end of the constructor ends parsing.
		try{
			this.aes = new AEScore();
		} catch(Exception e){
			e.printStackTrace();
		}
		try
                {
			this.path = path;
                    	File fXmlFile = new File(path+"/conf.xml");
			// canWrite is also false for a missing file. In that case nothing is parsed, doc stays
			// null, and the Main fields keep whatever they held before.
			if(fXmlFile.canWrite()){
				DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
				// do not resolve external entities from the config file
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(fXmlFile);
				doc.getDocumentElement().normalize();
				// Every CONFIG element is read in turn, so with several of them the last one's
				// values are left in Main.
				NodeList nodeLst = doc.getElementsByTagName("CONFIG");
				for(int s = 0; s < nodeLst.getLength(); s++){
					nd = nodeLst.item(s);
					if(nd.getNodeType() == Node.ELEMENT_NODE){
						fstElmnt = (Element) nd;
						nodelist = fstElmnt.getElementsByTagName("IP");
						fstNmElmnt = (Element) nodelist.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						// Each value is the element's first child node. A missing or empty element
						// makes item(0) null, and the resulting exception stops parsing at that
						// point.
						Main.HOST_DB = fstNm.item(0).getNodeValue().trim();
						System.out.println(Main.HOST_DB);

						nodelist = fstElmnt.getElementsByTagName("KEY");
						fstNmElmnt = (Element) nodelist.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						key = fstNm.item(0).getNodeValue().trim();

						nodelist = fstElmnt.getElementsByTagName("USERNAME");
						fstNmElmnt = (Element) nodelist.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						Main.USER_DB = aes.DecryptString(fstNm.item(0).getNodeValue().trim(), key);
						// Drops the last character of the decrypted user name, for example
						// "dbuserX" becomes "dbuser". The SID below is treated the same way, while
						// the password keeps its full length.
						Main.USER_DB = Main.USER_DB.substring(0, Main.USER_DB.length() - 1);
						System.out.println(Main.USER_DB);

						nodelist = fstElmnt.getElementsByTagName("PASSWORD");
						fstNmElmnt = (Element) nodelist.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						Main.PASS_DB = aes.DecryptString(fstNm.item(0).getNodeValue().trim(), key);
						Main.PASS_DB = Main.PASS_DB.substring(0, Main.PASS_DB.length());

                                    		fstNmElmnt = (Element) nd;
                                    		nodelist = fstNmElmnt.getElementsByTagName("SID");
                                    		fstElmnt = (Element) nodelist.item(0);
                                    		fstNm = fstElmnt.getChildNodes();
                                		Main.SID_DB = aes.DecryptString(fstNm.item(0).getNodeValue().trim(), key);
                                		Main.SID_DB = Main.SID_DB.substring(0, Main.SID_DB.length() - 1);
						System.out.println(Main.SID_DB);

                                    		fstNmElmnt = (Element) nd;
                                    		nodelist = fstNmElmnt.getElementsByTagName("PORT");
                                    		fstElmnt = (Element) nodelist.item(0);
                                    		fstNm = fstElmnt.getChildNodes();
                                    		Main.PORT_DB = fstNm.item(0).getNodeValue().trim();
                                    		System.out.println(Main.PORT_DB);
                                    
                                    		fstNmElmnt = (Element) nd;
                                    		nodelist = fstNmElmnt.getElementsByTagName("KEY");
                                    		// getElementsByTagName searches all descendants in
                                    		// document order. Index 1 is therefore the second KEY,
                                    		// while index 0 is the decryption key, and indexes 2
                                    		// and 3 belong to AddKey and AddHostKey.
                                    		fstElmnt = (Element) nodelist.item(1);
                                    		fstNm = fstElmnt.getChildNodes();
                                    		Main.KEY = fstNm.item(0).getNodeValue().trim();
                                    		System.out.println(Main.KEY);

						// When that KEY holds "X" in any case, its text is replaced by the current
						// time formatted with Main.YYMMDDHHMM and the file is rewritten at once.
						// Main.KEY itself still holds "X".
						if(Main.KEY.equalsIgnoreCase("X")){
							tgl = new Date();
							fstNm.item(0).setNodeValue(Main.YYMMDDHHMM.format(tgl));
							saveXML();
						}

                                    		fstNmElmnt = (Element) nd;
                                    		nodelist = fstNmElmnt.getElementsByTagName("SEQUENCE");
                                    		fstElmnt = (Element) nodelist.item(0);
                                    		fstNm = fstElmnt.getChildNodes();
                                    		Main.SEQUENCE = fstNm.item(0).getNodeValue().trim();
                                    		System.out.println(Main.SEQUENCE);
							// A non-numeric SEQUENCE throws NumberFormatException, which is caught
							// below. Main.SEQUENCE keeps the text while sequence stays 0.
							sequence = Integer.parseInt(Main.SEQUENCE);
							System.out.println(sequence);
					} 
				}
			}
                } catch(Exception e){
				e.printStackTrace();
                } 
    	}
	
	/**
	 * Any failure, including a null aes, returns "0". EncryptKey follows the same rule, so a
	 * caller cannot tell that result from a real "0".
	 */
	String DecryptKey(String encString)
	{
		try{
			return aes.DecryptString(encString, key);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	String EncryptKey(String plainString)
	{
		try{
			return aes.EncryptString(plainString, key);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

    	/**
    	 * Changes only the in-memory document, so saveXML must follow for it to reach the file.
    	 * Main.SEQUENCE is not updated. Example: 41 becomes 42, and the node text becomes "42".
    	 */
    	void AddSequence()
	{
		sequence = sequence + 1;
		fstNmElmnt = (Element) nd;
		nodelist = fstNmElmnt.getElementsByTagName("SEQUENCE");
		fstElmnt = (Element)nodelist.item(0);
		fstNm = fstElmnt.getChildNodes();
		fstNm.item(0).setNodeValue("" + sequence);
		System.out.println(fstNm.item(0).getNodeValue());
    	}

    	/**
    	 * Writes into the third KEY element, while AddHostKey writes the fourth. With fewer KEY
    	 * elements, the cast of a null item leads to an uncaught exception on the next call.
    	 */
    	void AddKey(String key)
	{
		fstNmElmnt = (Element) nd;
		nodelist = fstNmElmnt.getElementsByTagName("KEY");
		fstElmnt = (Element)nodelist.item(2);
		fstNm = fstElmnt.getChildNodes();
		fstNm.item(0).setNodeValue("" + key);
		System.out.println(fstNm.item(0).getNodeValue());
    	}

    	void AddHostKey(String key)
	{
		fstNmElmnt = (Element) nd;
		nodelist = fstNmElmnt.getElementsByTagName("KEY");
		fstElmnt = (Element)nodelist.item(3);
		fstNm = fstElmnt.getChildNodes();
		fstNm.item(0).setNodeValue("" + key);
		System.out.println(fstNm.item(0).getNodeValue());
    	}
  
    	/**
    	 * Serialises the whole document to a string, then writes its bytes in the platform default
    	 * charset, overwriting conf.xml. Each byte is also echoed to standard output. Errors are
    	 * only printed.
    	 */
    	void saveXML()
	{
		try{
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();
			byte buf[] = xmlString.getBytes();
			OutputStream fileOut = new FileOutputStream(path+"/conf.xml");
			for (int i = 0; i < buf.length; i++){
				fileOut.write(buf[i]);
				System.out.print((char)buf[i]);
			}
			fileOut.close();
			buf = null;
                } catch(Exception e){
               		e.printStackTrace();
                }
    	}
}
