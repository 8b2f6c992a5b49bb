/*
 * Wraps plain java.net sockets for a simple protocol: raw reads of whatever bytes are waiting,
 * strings framed by 0x02 and 0x03, Java-serialized objects, and a chunked file transfer.
 * g_DataBuffer keeps partial frame bytes between recvFormatData calls, so one instance should read
 * frames from only one socket. For a transfer, sendSeperatorFile sends a text header with fields
 * separated by "#@@#SOS#@@#", and recvSeperatorFileHead parses it and replies with the framed
 * "mdsOK". Each chunk then ends with the bytes 0x52 0x06 0x26; recvSeperatorFileData strips that
 * trailer and acknowledges each chunk the same way. main is a client demo that polls a server on
 * localhost port 8000.
 */
package com.zallalio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class mdsTCPIP {

    private  ServerSocket s_socket;

    private byte[] g_RecvBufferForSeperatorFile = new byte[1024*1000];
    private int g_RecvBufferForSeperatorFilePtr;


    private byte[] g_RecvBuffer = new byte[1024*1000];
    private int g_RecvBufferPtr;


  /** Creates a new instance of mdsTCPIP */
  public mdsTCPIP() {
    g_RecvBufferForSeperatorFilePtr = 0;
    g_RecvBufferPtr = 0;
  }

  /**
   * Must run before serverAccept, because s_socket is set only here.
   */
  public void serverInit( int port ) throws Exception {
    s_socket = new ServerSocket(port);
  }

  /**
   * Blocks until a client connects and returns a new socket for that client on each call.
   */
  public Socket serverAccept() throws Exception {
    return s_socket.accept();
  }

  /**
   * bind(null) takes an ephemeral local port before connecting; if the connection is not made
   * within 10000 ms, connect throws SocketTimeoutException.
   */
  public Socket clientConnect( String Addr , int Port ) throws Exception {
    Socket ss = new Socket() ;
    ss.bind(null);
    ss.connect(new InetSocketAddress(Addr ,Port),10000);

    return ss;
  }


  /**
   * Received bytes that are not yet part of a complete frame; they carry over from one
   * recvFormatData call to the next.
   */
  private java.io.ByteArrayOutputStream g_DataBuffer = new java.io.ByteArrayOutputStream();


  /**
   * Returns the next frame enclosed by 0x02 ... 0x03, or an empty string if none is complete yet. The
   * bytes are kept until the frame is complete and decoded then, so no character is split.
   */
  public String recvFormatData( Socket ss ) throws Exception {

    // recvData never blocks, so this may append nothing; callers poll this method in a loop.
    g_DataBuffer.write( recvData( ss ) );
    byte[] data = g_DataBuffer.toByteArray();

        // Example: buffered bytes 41 02 'h' 'i' 03 02 'x' return "hi" and keep 02 'x' for the next
        // call, while the leading 41 is dropped. A 0x02 with no 0x03 after it stops the search and
        // keeps every byte.
        for ( int i = 0 ; i < data.length ; i++ ){
        if ( data[i] == 2 ) {
          for ( int j = i + 1 ; j < data.length ; j++ ) {
            if ( data[j] == 3 ) {
              g_DataBuffer = new java.io.ByteArrayOutputStream();
              g_DataBuffer.write( data, j + 1, data.length - j - 1 );
              // The frame is decoded with the platform default charset.
              return new String( data, i + 1, j - i - 1 );
            }
          }
          break;
        }
      }

      return new String();
  }


  public byte[] recvData( Socket ss ) throws Exception {

    // straight from the socket: a buffer of its own could take more and lose it
    InputStream is = ss.getInputStream();
    // available() may be 0; reading into a zero-length array then returns 0 at once, so this call
    // does not wait for data.
    byte[] b = new byte[ is.available()];
    int read = is.read(b);

    // At end of stream read returns -1, which becomes an empty array here, the same as when no
    // data is waiting.
    return java.util.Arrays.copyOf( b, Math.max( read, 0 ) );
  }

  public Object recvObjectData( Socket ss ) throws Exception{

    // Only the JDK's own classes of java.lang, java.util and java.math (and arrays of them) are
    // read; a class of any other package is refused before an object of it is made.
    ObjectInputStream ois = new ObjectInputStream( ss.getInputStream() ) {
      protected Class resolveClass( java.io.ObjectStreamClass desc ) throws java.io.IOException, ClassNotFoundException {
        // Strips array brackets and the 'L' prefix, so "[Ljava.util.Vector;" is checked as
        // "java.util.Vector;". A primitive array such as "[I" becomes "I", and the length test
        // lets it through.
        String name = desc.getName().replaceFirst( "^\\[+L?", "" );
        // [^.]+ admits no further dots, so classes in subpackages such as java.util.concurrent are
        // refused as well.
        if ( name.length() > 1 && !name.matches( "java\\.(lang|util|math)\\.[^.]+;?" ) )
          throw new java.io.InvalidClassException( desc.getName(), "class not allowed" );
        return super.resolveClass( desc );
      }
    };

    // Each call builds a new stream that first reads a stream header. This matches sendObjectData,
    // which writes a new header for every object, so calls must pair one to one.
    return ois.readObject();

  }

    /**
     * Counts only bytes already received locally and does not block; main uses it so that
     * recvObjectData is not left waiting for a header.
     */
    public boolean isHaveDataRecv(Socket ss) throws Exception{
        InputStream is= ss.getInputStream();
        return (is.available()>0);
    }

    public void sendObjectData( Socket ss , Object objData ) throws Exception {
        ObjectOutputStream oos = new ObjectOutputStream( ss.getOutputStream() );
        oos.writeObject( objData );
    }


  /**
   * The bytes use the platform default charset, and the message must hold no 0x03 byte, because
   * recvFormatData ends the frame at the first 0x03.
   */
  public void sendFormatData( Socket ss , String msg ) throws Exception {

    sendData(ss, (byte) 0x02 );
    sendData(ss, msg.getBytes() );
    sendData(ss, (byte) 0x03 );
  }

  public void sendFormatData( Socket ss , byte[] msg ) throws Exception {

    sendData(ss, (byte) 0x02 );
    sendData(ss, msg );
    sendData(ss, (byte) 0x03 );
  }

  public void sendData( Socket ss , byte[] msg ) throws Exception {
    ss.getOutputStream().write( msg );
  }
  public void sendData( Socket ss , byte msg ) throws Exception {

    sendData( ss , new byte[] { msg } );
  }

  public void sendData( Socket ss , String msg ) throws Exception {
    sendData( ss, msg.getBytes() );
  }


  public void closeSocket( Socket ss ) throws Exception {
    ss.close();
  }

  public static String getHostAddress() throws Exception {
    InetAddress addr = InetAddress.getLocalHost();
    return addr.getHostAddress();
  }

  public static String getHostName() throws Exception {
    InetAddress addr = InetAddress.getLocalHost();
    return addr.getHostName();
  }





  /**
   * TimeOut is a number of polls about one second apart. The result holds seven strings in the
   * order sendSeperatorFile writes them: local name, remote name, unit ID, file size, chunk size,
   * chunk count and start chunk. After TimeOut polls without a complete header, the result is an
   * empty Vector.
   */
  public Vector recvSeperatorFileHead( Socket ss , int TimeOut	   ) throws Exception {

	StringBuffer DataBufferForSeperatorFileHead = new StringBuffer();

	for( int i = 0; i < TimeOut ; i++ ) {

	  String str = new String( recvData( ss ) );
	  DataBufferForSeperatorFileHead.append( str );

	  String data = DataBufferForSeperatorFileHead.toString();
	  int start = data.indexOf("mdsMURMUR_StartCode");
	  int end = data.indexOf("mdsMURMUR_EndCode");
	  if ( start >= 0 && end > 0 ) {

            // Index 0 is the start code itself, and the end code lies outside the substring, so
            // fields 1 to 7 are the header values.
            String[] bufferSplit = data.substring(start,end).split("#@@#SOS#@@#");
            Vector vvData = new Vector();
            vvData.add( bufferSplit[1] );
            vvData.add( bufferSplit[2] );
            vvData.add( bufferSplit[3] );
            vvData.add( bufferSplit[4] );
            vvData.add( bufferSplit[5] );
            vvData.add( bufferSplit[6] );
            vvData.add( bufferSplit[7] );

		sendFormatData(ss, "mdsOK" );
	    return vvData;
	  }

          Thread.sleep( 1000 );
	}

    return new Vector();
  }


  /**
   * Polls until a chunk ends with the trailer 0x52 0x06 0x26, then acknowledges it and returns the
   * chunk without the trailer. The trailer is checked only on a poll that brings no data, and only
   * those idle polls count toward TimeOut, so a steady stream never times out. A chunk plus its
   * trailer must fit in the 10,240,000-byte buffer.
   */
  public byte[] recvSeperatorFileData( Socket ss, int TimeOut ) throws Exception {

	int recvPtr = 0;
	byte[] recvData = new byte[10240000];

	// only idle polls count towards the timeout
	int i = 0;
	while ( i < TimeOut ) {
	  byte[] b = recvData( ss );

	  if ( b.length > 0 ) {
		for( int j = 0 ; j < b.length ; j ++ ) {
		  recvData[recvPtr++] = b[j];
		}
	  }else{

		if ( recvPtr >= 3 ) {
		  if ( recvData[recvPtr-3] == (byte) 0x52 &&
			   recvData[recvPtr-2] == (byte) 0x06 &&
			   recvData[recvPtr-1] == (byte) 0x26 ) {

		    sendFormatData( ss, "mdsOK" );

	        byte[] bb = new byte[recvPtr-3];
			for( int j = 0 ; j < recvPtr - 3 ; j++ ) {
			  bb[j] = recvData[j];
		    }

			return bb;
 		  }
		}

        Thread.sleep( 1000 );
        i++;
	  }

    }

	return new byte[0];
  }


  /**
   * Chunk numbers start at 1. The method returns -1 when localFilename is not a regular file.
   * Otherwise it returns the number of the first chunk not yet acknowledged, so a caller can
   * resume by passing that value back. Example: a 2500-byte file with sendSize 1000, started at 1,
   * sends chunks 1 to 3 and returns 4.
   */
  public int sendSeperatorFile( Socket ss, String localFilename, String remoteFilename, String unitID,  int startSeperatorNumber, int sendSize ){

	BufferedInputStream bis = null;
	try {

	  File ff = new File( localFilename );
	  if ( !ff.isFile() ) {
		return -1;
	  }

	  long fileSize = ff.length();
	  // Rounds up: (2500 + 999) / 1000 = 3. A sendSize of 0 throws ArithmeticException, which the
	  // catch absorbs, so the method returns the start number unchanged.
	  long totalSeperatorNumber =  ( fileSize + sendSize - 1 ) / sendSize;

	  String strData = "mdsMURMUR_StartCode" + "#@@#SOS#@@#" +
		               localFilename + "#@@#SOS#@@#" +
					   remoteFilename + "#@@#SOS#@@#" +
				       unitID + "#@@#SOS#@@#" +
					   new Long( fileSize ).toString() + "#@@#SOS#@@#" +
					   new Integer( sendSize ).toString() + "#@@#SOS#@@#" +
					   new Long( totalSeperatorNumber ).toString() + "#@@#SOS#@@#" +
					   new Long( startSeperatorNumber).toString() + "#@@#SOS#@@#" +
					   "mdsMURMUR_EndCode" ;

	  // The header goes out unframed because recvSeperatorFileHead looks for the start and end
	  // markers, while the reply arrives framed and is read with recvFormatData.
	  sendData( ss , strData );
	  boolean recvFlagHeadOK = false;
	  // Waits up to 30 polls, about 30 seconds, sleeping only after a poll that did not return
	  // "mdsOK".
	  for( int i = 0; i < 30 && ! recvFlagHeadOK ; i++ ) {
		String str = recvFormatData( ss );
		if ( str.equals("mdsOK") ) {
		  recvFlagHeadOK = true;
		}
		else{
 		  Thread.sleep( 1000 );
		}
	  }

	  if ( !recvFlagHeadOK ) {
		return startSeperatorNumber;
	  }

	  // Send Seperator Data
	  bis = new BufferedInputStream( new FileInputStream( localFilename )) ;
	  // Skips the chunks before the start chunk; start 3 with size 1000 skips 2000 bytes. The cast
	  // to long keeps large offsets from overflowing int.
	  bis.skip( (long) (startSeperatorNumber-1) * sendSize );

      byte[] b = new byte[sendSize];
	  int read;
	  while ( ( read = bis.read(b)) != -1 ) {

		ss.getOutputStream().write( b , 0 , read );
		ss.getOutputStream().write( (byte) 0x52 );
		ss.getOutputStream().write( (byte) 0x06 );
		ss.getOutputStream().write( (byte) 0x26 );

		boolean recvFlagDataOK = false;
		for( int i = 0; i < 30 && ! recvFlagDataOK ; i++ ) {
		  String str = recvFormatData( ss );
		  if ( str.equals("mdsOK") ) {
			recvFlagDataOK = true;
		  }
		  else{
 		    Thread.sleep( 1000 );
		  }
		}

		if ( !recvFlagDataOK ) {
		  return startSeperatorNumber;
		}
		// The count advances only after the receiver acknowledges the chunk.
		startSeperatorNumber++;
	  }
	}catch( Exception e ) {
	}finally{
	  try {
		bis.close();
	  }catch( Exception em ) {

	  }
	}



    return startSeperatorNumber;
  }


  public void aa( Vector vv ){
    vv.add("11");
    vv.add("22");

  }
  public static void main(String[] args) {
    mdsTCPIP tcpipServer = new mdsTCPIP();





    mdsTCPIP tcpipClient = new mdsTCPIP();

    try {

	JFrame jFrame = new JFrame();
	jFrame.getContentPane().setLayout(new AbsoluteLayout());
	jFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
	jFrame.setSize(1024,768);
	jFrame.setVisible( true );

	JPanel p = new JPanel();

    System.out.println("waiting connect....");
	java.util.Vector vv = new java.util.Vector();
	vv.add("getDeviceStatus");
	vv.add("");
    // Sends the Vector ["getDeviceStatus", ""] about once a second and prints any object that has
    // arrived in reply.
    Socket ss = tcpipClient.clientConnect("127.0.0.1" , 8000 );
    System.out.println("connect to server");
    for( int i = 0 ; i < 10000000; i ++ ){
	  tcpipClient.sendObjectData( ss , vv );
	  Thread.sleep(1000);

      if ( tcpipClient.isHaveDataRecv(ss) ){
              Object obj =  tcpipClient.recvObjectData( ss );
	      System.out.println( i + " obj="+obj );
	      System.out.println( i + " obj="+obj.getClass() );
      }
       Thread.sleep(500);
    }

    tcpipClient.closeSocket( ss );

      } catch (Exception e) {
	e.printStackTrace();
    }
    System.out.println("over=============");

  }
}
