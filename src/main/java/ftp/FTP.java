/*
 * Moves files to and from FTP servers with Apache Commons Net, and sends batches to a list of
 * destinations over FTP or SFTP with JSch. Each FTP method opens its own connection on the one
 * shared FTPClient: it connects, logs in, changes directory, checks the reply to that last
 * command, transfers, then logs out and disconnects. Any exception makes it return false, so calls
 * on one instance must not overlap. The stream fields are shared so that catch blocks can close
 * whatever was open. send walks the destination maps and hands each one to doSendFTP or
 * doSendSFTP.
 */
package ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import controller.Main;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTP {
    /**
     * Inside this class, FTP.BINARY_FILE_TYPE means this field, because the class name hides the
     * library class of the same name.
     */
    private static int BINARY_FILE_TYPE = org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE; 
    private String HOST_FTP,USER_FTP,PASS_FTP,PATH;
    private FTPClient ftp;
    /**
     * Held as fields so the catch blocks can close the stream that was open when a transfer
     * failed. They still point to the last stream after a call returns.
     */
    private InputStream in;
    private OutputStream out;
    private JSch jsch;
    
    /**
     * Uploads one local file in binary mode into path, under filename with spaces turned into
     * underscores. The local file is opened even when the directory change failed, and it is
     * closed before returning.
     */
    public boolean sendFile(String hostName, String username, String password, String path, String filename,File file)
    {
        try{
           ftp.connect(hostName);   
           ftp.login(username, password);
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           ftp.changeWorkingDirectory(path);
           // This is the reply to changeWorkingDirectory, the last command sent (530 there when the
           // login failed). With a non-positive reply nothing is stored; true means the file was stored.
           int reply = ftp.getReplyCode();
           
           System.out.println("Received Reply from FTP Connection:" + reply);
           if(FTPReply.isPositiveCompletion(reply) ) 
           {
             System.out.println("Connected Success");
           }  
                            
           in = new FileInputStream(file);
           // replaceAll treats the space as a regex, so each space becomes an underscore, for
           // example "order 12.txt" becomes "order_12.txt".
           filename = filename.replaceAll(" ", "_");
           boolean ok = FTPReply.isPositiveCompletion(reply) && ftp.storeFile(filename, in);
           
           in.close();
           // Printed whatever ok holds; the return value is the real outcome.
           System.out.println(filename +" SUCCESS");
           ftp.logout();
           ftp.disconnect();
           
           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { if (in != null) in.close(); ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }
    
    /**
     * Deletes one remote file from path. The result is true only when the directory change
     * succeeded and the server accepted the delete.
     */
    public boolean deleteFile(String hostName, String username, String password, String path, String filename)
    {
        try{
           ftp.connect(hostName);   
           ftp.login(username, password);
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           ftp.changeWorkingDirectory(path);
           int reply = ftp.getReplyCode();
           
           System.out.println("Received Reply from FTP Connection:" + reply);
           if(FTPReply.isPositiveCompletion(reply) ) 
           {
             System.out.println("Connected Success");
           }  
           
           filename = filename.replaceAll(" ", "_");
           boolean ok = FTPReply.isPositiveCompletion(reply) && ftp.deleteFile(filename);

           System.out.println(filename +" DELETE SUCCESS");
           ftp.logout();
           ftp.disconnect();
           
           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }
    
    /**
     * Uploads from a caller's stream. On success the stream is closed here, but the catch path
     * leaves it open.
     */
    public boolean sendFile(String hostName, String username, String password, String path, String filename,InputStream is)
    {
        try{
           ftp.connect(hostName);   
           ftp.login(username, password);
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           ftp.changeWorkingDirectory(path);
           int reply = ftp.getReplyCode();
           
           System.out.println("Received Reply from FTP Connection:" + reply);
           if(FTPReply.isPositiveCompletion(reply) ) 
           {
             System.out.println("Connected Success");
           }  
           
           filename = filename.replaceAll(" ", "_");
           boolean ok = FTPReply.isPositiveCompletion(reply) && ftp.storeFile(filename, is);
           System.out.println(ok);
   
           is.close();
           System.out.println(filename +" SUCCESS");
           ftp.logout();
           ftp.disconnect();
           
           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }
    
    /**
     * Downloads get_filename from path into the local file save_filename. That file is created or
     * truncated before the reply is checked, so a failed login still leaves an empty local file.
     */
    public boolean getFile(String hostName, String username, String password, String path, String get_filename,String save_filename)
    {
        try{
           ftp.connect(hostName);   
           ftp.login(username, password);
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           ftp.changeWorkingDirectory(path);
           int reply = ftp.getReplyCode();
           
           System.out.println("Received Reply from FTP Connection:" + reply);
           if(FTPReply.isPositiveCompletion(reply) ) 
           {
             System.out.println("Connected Success");
           }  
           
           out = new FileOutputStream(save_filename);
           
           // The name is taken in path, which was entered above.
           boolean ok = FTPReply.isPositiveCompletion(reply) && ftp.retrieveFile(get_filename, out);
           out.close();
           
           // The path and name are joined with the local separator for this log line only.
           System.out.println(path+File.separator+get_filename +" SUCCESS");
           ftp.logout();
           ftp.disconnect();
           
           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { if (out != null) out.close(); ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }

    /**
     * Uploads each list element's toString() as UTF-8 text, all under one base name, without
     * sending the file type before checking the reply.
     */
    public boolean sendFile(String hostName, String username, String password, String path, String filename,ArrayList files)
    {
        boolean ok = true;
        
        try{
           ftp.connect(hostName);   
           ftp.login(username, password);
           ftp.changeWorkingDirectory(path);
           
           int reply = ftp.getReplyCode();
           System.out.println("Received Reply from FTP Connection:" + reply);
           
           // A failed changeWorkingDirectory (550: the folder was not available, 530: the login
           // failed) means nothing is uploaded and false is returned, as it is when a file is not stored.
           if(!FTPReply.isPositiveCompletion(reply)) ok = false;
           if(FTPReply.isPositiveCompletion(reply)) 
           {                
             System.out.println("Connected Success");
           }  
           
           // The file type is set after reading the reply, so the check above still sees the reply
           // to changeWorkingDirectory rather than to TYPE.
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           ftp.setKeepAlive(false);
           
           if(ok == true)
           {
               for(int i = 0; i < files.size(); i++)
               {
                   in =new ByteArrayInputStream(files.get(i).toString().getBytes("UTF-8"));
                   // Only the first pass changes the name; later passes find no spaces left.
                   filename = filename.replaceAll(" ", "_");
                   // Entries after the first get their index in the name: NAME.edi, NAME_1.edi, ...
                   ok = ftp.storeFile(filename+(i == 0 ? "" : "_"+i)+".edi", in) && ok;
                   in.close();
               }
               System.out.println(filename+" SUCCESS");
           }
           
           ftp.logout();
           ftp.disconnect();

           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { if (in != null) in.close(); ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }
    
    /**
     * Each map must carry "PATH", the local file, and "FILENAME", the remote name. A missing key
     * throws, and the method returns false.
     */
    public boolean sendFile(String hostName, String username, String password, String path,ArrayList<HashMap> arrMap)
    {
        System.out.println("FTP.sendFile(5)");
        boolean ok = true;
        
        try{
           System.out.println("send file to ftp : "+ hostName);
           System.out.println("username : "+ username);
           
           ftp.connect(hostName);   
           ftp.login(username, password);
           System.out.println("path : "+path);
           
           // With a blank path no directory change is sent, so the reply checked below is the
           // login's.
           if(!path.trim().isEmpty()){
            ftp.changeWorkingDirectory(path);
           }
           
           int reply = ftp.getReplyCode();
           System.out.println("Received Reply from FTP Connection:" + reply);
           
           if(FTPReply.isPositiveCompletion(reply)) 
           {                
             System.out.println("Connected Success");
           } else {
             System.out.println("Connected Failed");
             ok = false;
           }
           
           // The keep-alive interval is in seconds (30 s). The reply, data and socket timeouts are
           // in milliseconds, so 30000 is also 30 s. Passive mode is set before any transfer opens
           // a data connection.
           ftp.setControlKeepAliveTimeout(30);
           ftp.setControlKeepAliveReplyTimeout(30000);
           ftp.setDataTimeout(30000);
           ftp.setSoTimeout(30000);
           ftp.enterLocalPassiveMode();

           System.out.println("file : "+arrMap.size());
           // Nothing is stored after a failed login or folder change; a file not stored gives false.
           for(int i = 0; FTPReply.isPositiveCompletion(reply) && i < arrMap.size(); i++)
           {
               HashMap map = arrMap.get(i);
               in = new FileInputStream(new File(map.get("PATH").toString()));
               ok = ftp.storeFile(map.get("FILENAME").toString(), in) && ok;
               System.out.println(map.get("FILENAME").toString()+" SUCCESS");
               in.close();
           }
           
           // Switches back to active mode before the connection is closed.
           ftp.enterLocalActiveMode();
           ftp.logout();
           ftp.disconnect();

           return ok;
        } catch(Exception e){
            e.printStackTrace();
            try { if (in != null) in.close(); ftp.disconnect(); } catch (IOException x) { }
            return false;
        }
    }
    
    /**
     * Chooses a direct or HTTP-proxied client from Main's proxy settings. Any failure is only
     * printed, leaving ftp unset.
     */
    public FTP(){
        try{
            
            // An empty PROXY_HTTP_HOST, or "XXX", means a direct connection; otherwise FTP goes
            // through the HTTP proxy. Proxy credentials are passed only when PROXY_USER is set by
            // the same rule. SFTP (jsch) does not go through the proxy.
            if(Main.PROXY_HTTP_HOST.equalsIgnoreCase("") || Main.PROXY_HTTP_HOST.equalsIgnoreCase("XXX"))
            {
                System.out.println("No Proxy FTP");
                ftp = new FTPClient(); 
            } else {
                System.out.println("Using HTTP proxy server: " + Main.PROXY_HTTP_HOST + " port " + Main.PROXY_HTTP_PORT);
                if(Main.PROXY_USER.equalsIgnoreCase("") || Main.PROXY_USER.equalsIgnoreCase("XXX"))
                {
                    ftp = new FTPHTTPClient(Main.PROXY_HTTP_HOST, Main.toInt(Main.PROXY_HTTP_PORT));
                } else {
                    System.out.println("Using HTTP proxy user: " + Main.PROXY_USER);
                    ftp = new FTPHTTPClient(Main.PROXY_HTTP_HOST, Main.toInt(Main.PROXY_HTTP_PORT), Main.PROXY_USER, Main.PROXY_PASSWORD);
                }
            }
            jsch = new JSch();
            // 30*1000 gives a 30000 ms limit on opening the control connection.
            ftp.setConnectTimeout(30*1000);
            
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Always builds a direct client with no proxy and stores the given credentials.
     */
    public FTP(String HOST_FTP,String USER_FTP, String PASS_FTP) {
       this.HOST_FTP = HOST_FTP;
       this.USER_FTP = USER_FTP;
       this.PASS_FTP = PASS_FTP;
       try {
           ftp = new FTPClient();
           ftp.setConnectTimeout(30*1000);
           jsch = new JSch();
       }  catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * Every destination is tried, but only the last one's result is returned. Results of true,
     * false, true give true, and an empty ftps gives false.
     */
    public boolean send(String filename, ArrayList ftps, ArrayList files, String agent, ArrayList filenames){
        boolean oke = false;
        System.out.println("ftp size : "+ftps.size());
        for(int i = 0; i < ftps.size(); i++){
            HashMap ftp_data = (HashMap) ftps.get(i);
            // "Y" in any case selects SFTP. A missing SSL entry becomes the text "null" through
            // the concatenation and selects plain FTP.
            String ssl = (""+ftp_data.get("SSL")).trim();
            if(ssl.equalsIgnoreCase("Y")){
                oke = doSendSFTP(ftp_data, filename, files, filenames);
            } else {
                oke = doSendFTP(ftp_data, filename, files, filenames);
            }
        }
        return oke;
    }

    /**
     * files and filenames are parallel lists: index j pairs content with its remote name. The host
     * comes from the map's "EMAIL" entry.
     */
    private boolean doSendFTP(HashMap ftp_data, String filename, ArrayList files, ArrayList filenames){
        boolean oke = false;
        try{  
            // The ""+ prefix turns a missing entry into the text "null" rather than throwing.
            String host = (""+ftp_data.get("EMAIL")).trim();
            String user = (""+ftp_data.get("FTP_USER")).trim();
            String pass = (""+ftp_data.get("FTP_PASS")).trim();
            String path = (""+ftp_data.get("PATH")).trim(); 

            System.out.println("send file to ftp : "+ host);
            System.out.println("username : "+ user);
            
            ftp.connect(host);   
            ftp.login(user, pass);
            System.out.println("path : "+path);
 
            if(!path.trim().isEmpty()){
             ftp.changeWorkingDirectory(path);
            }
           
            int reply = ftp.getReplyCode();
            System.out.println("Received Reply from FTP Connection:" + reply);
           
            boolean sent = FTPReply.isPositiveCompletion(reply);
            if(sent) 
            {                
                System.out.println("Connected Success");
            } else {
                System.out.println("Connected Failed");
            }
           
            ftp.setControlKeepAliveTimeout(30);
            ftp.setControlKeepAliveReplyTimeout(30000);
            ftp.setDataTimeout(30000);
            ftp.setSoTimeout(30000);
            ftp.enterLocalPassiveMode();
           
            System.out.println("file : "+files.size());
            // Nothing is stored after a failed login or folder change; a file not stored gives false.
            for(int j = 0; FTPReply.isPositiveCompletion(reply) && j < files.size(); j++)
            {
               String filenm = ""+filenames.get(j);
               String content = files.get(j).toString();
               String send_filenm = Main.MAIN_PATH+filenm;
               System.out.println("file loc "+send_filenm);
               
               // A name containing ".edi" has its content written to a local copy under
               // Main.MAIN_PATH, then uploaded from memory as UTF-8. Any other name ignores the
               // content and uploads the local file at that path.
               if(filenm.contains(".edi")){
                 try (BufferedWriter out = new BufferedWriter(new FileWriter(send_filenm))) {
                   out.write(content);
                 }

                 in = new ByteArrayInputStream(content.getBytes("UTF-8"));
                 sent = ftp.storeFile(filenm, in) && sent;
                 in.close();
               } else {
                 in = new FileInputStream(new File(send_filenm));
                 sent = ftp.storeFile(filenm, in) && sent;
                 in.close();
               }
            }
           
            ftp.enterLocalActiveMode();
            // Printed whatever sent holds.
            System.out.println(filename+" SUCCESS");
            ftp.logout();
            ftp.disconnect();
            
            // true only when login, directory change and every storeFile succeeded. Any exception
            // leaves oke false.
            oke = sent;
        } catch(Exception e){
            e.printStackTrace();
            try { if (in != null) in.close(); ftp.disconnect(); } catch (IOException x) { }
        }
        return oke;
    }
    
    /**
     * Uploads over SFTP into a subfolder of path named after yesterday's date as yyyyMMdd,
     * creating it when needed. A port of 0 becomes 22.
     */
    private boolean doSendSFTP(HashMap ftp_data, String filename, ArrayList files, ArrayList filenames){
        boolean oke = false;
        System.out.println("send ftps");
        String host = (""+ftp_data.get("EMAIL")).trim();
        String user = (""+ftp_data.get("FTP_USER")).trim();
        String pass = (""+ftp_data.get("FTP_PASS")).trim();
        String path = (""+ftp_data.get("PATH")).trim(); 
        int port = Main.toInt(ftp_data.get("PORT"));
        
        if(port == 0) port = 22;
        
        System.out.println("send file to ftp : "+ host);
        System.out.println("username : "+user);

        ChannelSftp channelSftp = null;
        Session session = null;
        try{
            // With StrictHostKeyChecking set to yes, the server's key must already be in the
            // user's known_hosts file, or session.connect throws JSchException and false is
            // returned.
            jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
            session = jsch.getSession(user, host, port);
            session.setPassword(pass);
            
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "yes");
            session.setConfig(config);
            
            session.connect();
            Channel channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp) channel;
            
            System.out.println("path "+path);
            channelSftp.cd(path); 
            
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls over month and year, so a run on the first of a month gives the
            // last day of the month before.
            calendar.add(Calendar.DATE, -1);
            String yesterday = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
            
            SftpATTRS attrs = null;
            try{
                // stat throws when the name does not exist, and any such failure counts as absent.
                // If the name exists as a plain file, mkdir is skipped and the cd below throws.
                attrs = channelSftp.stat(yesterday);
            } catch (Exception e){
                System.out.println(path+"/"+yesterday +" not found");
            }

            if (attrs != null) {
                System.out.println("Directory exists IsDir="+attrs.isDir());
            } else {
                System.out.println("Creating dir "+yesterday);
                channelSftp.mkdir(yesterday);
            }
            
            channelSftp.cd(yesterday);
            
            System.out.println("file : "+files.size());

            // Unlike the FTP path, a failed put throws and ends the loop, so oke becomes true only
            // when every file was put.
            for(int j = 0; j < files.size(); j++)
            {
               String filenm = ""+filenames.get(j);

               String content = files.get(j).toString();
               String send_filenm = Main.MAIN_PATH+filenm;
               
               if(filenm.contains(".edi")){
                 try (BufferedWriter out = new BufferedWriter(new FileWriter(send_filenm))) {
                   out.write(content);
                 }
                 in = new ByteArrayInputStream(content.getBytes("UTF-8"));
                 System.out.println("try upload "+filenm);
                 channelSftp.put(in, filenm);
                 in.close();
               } else {
                 in = new FileInputStream(new File(send_filenm));
                 channelSftp.put(in, filenm);
                 in.close();
               }
            }

            oke = true;
        } catch (JSchException ex) {
            Logger.getLogger(FTP.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SftpException ex) {
            Logger.getLogger(FTP.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FTP.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FTP.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex){
                    System.out.println(ex.getLocalizedMessage());
                }
            }
            if (channelSftp != null) {
                channelSftp.exit();
            }
            if (session != null) {
                session.disconnect();
            }
        }
        return oke;
    }
}
