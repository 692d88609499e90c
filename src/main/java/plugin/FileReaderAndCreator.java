/*
 * Cleans out an inbound folder and writes, copies and reads text files. readDir checks the folder
 * set through setPath and hands it to rootlist, which lists each directory through filter,
 * recurses into subfolders and passes every file reached to readFile(String,String) for deletion.
 * Every writer first creates the target directory, then joins directory and file name by plain
 * string concatenation, so directory paths must end with a separator. The write calls all store
 * their writer, calendar and names in shared instance fields.
 */
package plugin;

import controller.Main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Walks an inbound directory and deletes the .edi and .txt files it finds. It also writes text files into output
 * directories. Each write call reuses the instance fields for its writer and names.
 */
public class FileReaderAndCreator {
    private  File dir;
    private  String filename;
    private  String[] children;
    private File [] files;
    private  File file;
    private  int i;
    private String PATH_DIR;
    /**
     * PATH_SUCCESS and PATH_FAIL are only stored and returned in this class.
     */
    private String PATH_SUCCESS;
    private String PATH_FAIL;
    private boolean deleted;
    private FileWriter fout;
    private Calendar cal;
    private String newfilename;
    private BufferedWriter out;
    
    public void setPath(String path)
    {
        this.PATH_DIR = path;
    }
    public String getPath()
    {
        return this.PATH_DIR;
    }
    public void setPathSuccess(String path)
    {
        this.PATH_SUCCESS = path;
    }
    public String getPathSucces()
    {
        return this.PATH_SUCCESS;
    }
    public void setPathFail(String path)
    {
        this.PATH_FAIL = path;
    }
    public String getPathFail()
    {
        return this.PATH_FAIL;
    }
    
    /**
     * Each suffix is matched case-sensitively in exactly the listed forms, so ".EDI", ".edi",
     * ".txt" and ".TXT" pass, but ".Edi" or ".xml" do not. Directories pass so that rootlist can
     * descend into them.
     */
    FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            boolean accepted =false;
            if(name.endsWith(".EDI")) {
            accepted =  true;
            }else if(name.endsWith(".edi"))
            {
                accepted = true;
            }
            else if(name.endsWith(".txt"))
            {
                accepted = true;
            }else if(name.endsWith(".TXT"))
            {
                accepted = true;
            }else if(new File(dir, name).isDirectory())
            {
                accepted = true;
            }
            return accepted;
        }
    };
    
    
	public void readDir()
	{
        // setPath must be called first, because a null path makes the File constructor throw
        // NullPointerException. A folder that does not exist ends the call quietly.
        dir = new File(PATH_DIR);
        if(!dir.exists()) return;
        
        rootlist(PATH_DIR);
    }

    
    /**
     * Recurses into subdirectories. Every non-directory path reached is passed to readFile(String,
     * String), which deletes it. A folder that cannot be listed is skipped.
     */
    public void rootlist(String path) {

        File entry = new File(path);

        // The filter applies only to listed children. So if the starting path is itself a file, it
        // is deleted whatever its extension.
        if (!entry.isDirectory()) {
            System.out.println(entry.getName());
            System.out.println(path);
            readFile(path,entry.getName());
            return;
        }
        String[] names = entry.list(filter);
        if (names == null) return;

        for (int i = 0; i < names.length; i++) {
             rootlist(path +  File.separator + names[i]);
        }
    }
    
    /**
     * Lines are joined without separators, so a file holding "A" and "B" on two lines returns
     * "AB". Bytes are decoded with the platform default charset. A missing file returns "", and a
     * read error returns the text read so far.
     */
    public static String readFile(File file)
    {
        FileInputStream stream;
        String allLine = "";
        String strLine = "";
        try {
            stream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(stream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));/* BufferedReader to read text.*/
            allLine = "";
            try (br) {
                while ((strLine = br.readLine()) != null)
                {
                  allLine = allLine  + strLine;
                }
            } catch (IOException ex) {
                Logger.getLogger(FileReaderAndCreator.class.getName()).log(Level.SEVERE, null, ex);
            }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(FileReaderAndCreator.class.getName()).log(Level.SEVERE, null, ex);
            }
       return allLine;
    }
    
    // deletes the file at full_path
    public void readFile(String full_path, String filename)
    {
        i = 0;
           try
           {
                // The result of setWritable is ignored. Deletion is tried only if the file exists
                // and canWrite then reports true, and each outcome is only printed, never
                // returned.
                file = new File(full_path);
                file.setWritable(true);
                System.out.println("coparn start");
                System.out.println("start delete file");
                if(file.exists()) {
                    if(file.canWrite()) {
                        deleted = file.delete();
                        if(deleted) {
                            System.out.println("delete file "+file.getName()+" success");
                        }
                        else {
                            System.out.println("delete file "+file.getName()+" fail");
                        }
                    }
                    else
                        System.out.println("file is protected");
                }
                else {
                    System.out.println("file not exits");
                }
     
               i = i+1;
           } catch (Exception e) {
               e.printStackTrace();
               System.out.println("No more file");
           }
    }
    
    //create file with old name.
    public void createNewFileOldname(String path,String message,String filename)
    {
        try
		{
            createDirectory(path);
            System.out.println("create file");
            cal = Calendar.getInstance();
            this.filename = filename;
            this.newfilename = this.filename;
            
            {
                 // The file at path plus filename is overwritten with the timestamp, CRLF, a
                 // space, CRLF, then the message and the same pair, giving "<time>\r\n
                 // \r\n<message>\r\n \r\n".
                 this.fout = new FileWriter(path+newfilename); /// if you want to append you can write true like this (path,true)
                this.out = new BufferedWriter(fout);
                this.out.write(Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+"\r\n \r\n");
                this.out.write(message+"\r\n \r\n");
            
                this.out.close();
                this.fout.close();
            }
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
	   }
    }

    //create file with old name, always appending.
    public void createNewFileOldname(String path,String message,String filename,boolean append)
    {
        try
		{
            createDirectory(path);
            System.out.println("create file");
            cal = Calendar.getInstance();
            this.filename = filename;
            this.newfilename = this.filename;
            
            {
                // The value of append plays no part here. Each call adds another timestamped block
                // to the end of the same file.
                this.fout = new FileWriter(path+newfilename,true);
                this.out = new BufferedWriter(fout);
                this.out.write(Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+"\r\n \r\n");
                this.out.write(message+"\r\n \r\n");
            
                this.out.close();
                this.fout.close();
            }
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
	   }
    }
    
    //create file append time.
    public void createNewFile(String path,String message,String filename)
    {
        try
		{
            createDirectory(path);
            System.out.println("create file");
            cal = Calendar.getInstance();
            this.filename = filename;
            // One Calendar reading both names the file and heads it, so filename "log" gives
            // "log_" plus the formatted time plus ".txt", and the header shows the same time.
            this.newfilename = this.filename+"_"+Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+".txt";
            this.fout = new FileWriter(path+newfilename); /// if you want to append you can write true like this (path,true)
            this.out = new BufferedWriter(fout);
            this.out.write(Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+"\r\n \r\n");
            this.out.write(message+"\r\n \r\n");
            
            this.out.close();
            this.fout.close();
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
	   }
    }
    
    //create file append time.
    public void createNewFileWithOutHeader(String path,String message,String filename)
    {
        try
		{
            createDirectory(path);
            
            cal = Calendar.getInstance();
            this.filename = filename;
            this.newfilename = this.filename+"_"+Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+".txt";
            this.fout = new FileWriter(path+newfilename); /// if you want to append you can write true like this (path,true)
            this.out = new BufferedWriter(fout);
            // Only the message is written, with no header and no added line breaks.
            this.out.write(message);
            
            this.out.close();
            this.fout.close();
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
	   }
    }
    
    /**
     * Overwrites the target. Copies in 1024-byte chunks until read returns no more bytes. Both
     * files are closed also when the copy fails.
     */
    public void copy(String source,String target)
    {
        InputStream input;
        try {
            File sourceFile = new File( source );
            input = new FileInputStream(sourceFile);
            File targetFile = new File( target );
            // A missing source throws before the target is opened, so in that case no target file
            // is created or truncated.
            try (input; OutputStream out = new FileOutputStream( targetFile )) {

                byte[] buf = new byte[1024];
                int len;
                while( (len = input.read(buf)) > 0 ) {
                     out.write(buf, 0, len);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FileReaderAndCreator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FileReaderAndCreator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void createDirectory(String path)
    {
        File file = new File (path);
        boolean exists = file.exists();
        if (!exists) {
              System.out.println ("the file or directory you are searching does not exist : " + exists);
              // mkdirs also creates missing parent folders. A failure is neither reported nor
              // thrown, so the caller's FileWriter then fails and its own handler prints the
              // error. If path already names a file, nothing is done.
              boolean success = (new File(path)).mkdirs();
              if (success) {
                  System.out.println("Directories: " + path + " created");
              }
        }
    }
    
    public void createNewFileWithOutHeader(String path,String message,String filename, String file_type)
    {
        try
		{
            createDirectory(path);
            cal = Calendar.getInstance();
            this.filename = filename;
            // Works like the .txt variant, but the given file_type becomes the extension after a
            // dot.
            this.newfilename = this.filename+"_"+Main.YYYYMMDD_HHMMSS.format(this.cal.getTime())+"."+file_type;
            this.fout = new FileWriter(path+newfilename); /// if you want to append you can write true like this (path,true)
            this.out = new BufferedWriter(fout);
            this.out.write(message);
            
            this.out.close();
            this.fout.close();
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
	   }
    }
    public String createNewFileWithOutHeaderWithoutTime(String path,String message,String filename, String file_type)
    {
        try
		{
            createDirectory(path);
            cal = Calendar.getInstance();
            String nfilename = filename+"."+file_type;
            
            // The extension check ignores case, so "report.XML" with type "xml" is kept as it is,
            // while "report" becomes "report.xml".
            if(filename.toLowerCase().endsWith("."+file_type.toLowerCase()))
            {
                nfilename = filename;
            }
            
            System.out.println("create "+path+nfilename);
            
            this.fout = new FileWriter(path+nfilename);
            this.out = new BufferedWriter(fout);
            this.out.write(message);
            
            this.out.close();
            this.fout.close();
            // The full written path is returned, or "" if any step fails, so callers can test for
            // "" to detect a failure.
            return path+nfilename;
       }
	   catch(Exception e)
	   {
	      System.err.println("Error: " + e.getMessage());
          return "";
	   }
    }
}
