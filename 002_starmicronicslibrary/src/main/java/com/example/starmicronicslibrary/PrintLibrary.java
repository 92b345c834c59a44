package com.example.starmicronicslibrary;

import android.graphics.Bitmap;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;

/**
 * Intended order: ConnectPrinter, BeginPrint, any PrintText/PrintBitmap/LineFeed calls, EndPrint,
 * then Disconnect.
 */
public class PrintLibrary {
	
	/**
	 * Milliseconds, so 10000 is 10 seconds.
	 */
	public static final int DefaultTimeout = 10000;
	public static final String DefaultCode = "mini";
	
	/**
	 * Set by ConnectPrinter and BeginPrint and cast back to StarIOPort and ICommandBuilder on use.
	 */
	private Object mPrinterPort;
	private Object mBuilder;
	
	/**
	 * StarMicronics printer name and MAC address
	 */
	public class SPrinters {
		private String PrinterName;
		private String MacAddress;
		public SPrinters(String portName, String macAddress) {
			PrinterName = portName;
			MacAddress = macAddress;
		}
		public void StarPrinters(String printerName, String printerMac) {
			PrinterName = printerName;
			MacAddress = printerMac;
		}
		public String GetPrinterName() { return PrinterName; }
		public String GetPrinterMacAddress() { return MacAddress; }
	}
	
	/**
	 * Alignment Option
	 */
	public enum SMAlignment
	{
		Default,
		Left,
		Right,
		Center
	}
	
	/**
	 * Emulation Option
	 */
	public enum SMEmulation
	{
		_Def,
		_StarPRNT,
		_StarPRNTLN,
		_EscPosMobile
	}
	
	
	// Return current Bluetooth device names and MAC addresses for StarMicronics
	public ArrayList<SPrinters> FindPrinters() throws Exception {		
		try{
			ArrayList<SPrinters> allPrinters = new ArrayList<SPrinters>();
			
			// The "BT:" prefix limits the search to Bluetooth ports.
			ArrayList<PortInfo> BT_Port =StarIOPort.searchPrinter("BT:");
			
			if(BT_Port == null){
				BT_Port = new ArrayList<PortInfo>();
			}
			
			if(BT_Port.size() == 0){
				BT_Port = new ArrayList<PortInfo>();
			}
			
			for (PortInfo port: BT_Port) {
				// The port name stored here is the value ConnectPrinter expects.
				allPrinters.add(new SPrinters(port.getPortName(), port.getMacAddress()));
			}
			
			return allPrinters;
		} 
		catch (Exception ex) {
			// Callers receive a plain Exception carrying only the original message.
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Make Connection to Printer
	 * 
	 * use default mode="mini" and default timeout = 10000 (10 sec)
	 * 
	 * @param PrinterName : Scan for printers first to get printer name !
	 * @throws Exception 
	 */
	public void ConnectPrinter(String PrinterName)throws Exception{
		ConnectPrinter(PrinterName, DefaultCode, DefaultTimeout);
	}
	
	/**
	 * Make Connection to Printer
	 * 
	 * use default mode="mini"
	 * 
	 * @param PrinterName : Scan for printers first to get printer name !
	 * @param Timeout : use default = 10 sec
	 * @throws Exception 
	 */
	public void ConnectPrinter(String PrinterName,int Timeout)throws Exception{
		ConnectPrinter(PrinterName, DefaultCode, Timeout);
	}
	
	/**
	 * Make Connection to Printer
	 * @param PrinterName : Scan for printers first to get printer name !
	 * @param portSettings : port settings, default = "mini"
	 * @param Timeout : use default = 10000
	 * @return true when the port was opened
	 * @throws Exception 
	 */
	public boolean ConnectPrinter(String PrinterName,String portSettings,int Timeout) throws Exception {
	
		try{
			// A port that an earlier call opened is released first.
			if (mPrinterPort != null) StarIOPort.releasePort((StarIOPort)mPrinterPort);
			mPrinterPort = StarIOPort.getPort(PrinterName,portSettings,Timeout);
			
			// Never returns false; a failed open surfaces as an exception.
			return true;
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}
	}
	
	

	/**
	 * Make Print Build Object To Print Information
	 * @param name : Printer name
	 * @param em : Select Emulation mode
	 * @throws Exception 
	 */
	public void BeginPrint(String name,SMEmulation em) throws Exception {
		
		try {
			StarIoExt.Emulation e = StarIoExt.Emulation.StarPRNT;
			
			
			// _Def and any unknown value both fall back to StarPRNT.
			switch (em) {
			case _Def:
				e = StarIoExt.Emulation.StarPRNT;
				break;
			case _StarPRNT:
				e = StarIoExt.Emulation.StarPRNT;
				break;
			case _StarPRNTLN:
				e = StarIoExt.Emulation.StarPRNTL;
				break;
			case _EscPosMobile:
				e = StarIoExt.Emulation.EscPosMobile;
				break;
			default:
				e = StarIoExt.Emulation.StarPRNT;
				break;
			}
			ICommandBuilder c = StarIoExt.createCommandBuilder(e);
			c.beginDocument();
			// Code page and Swedish international set apply to every text appended afterwards.
			c.appendCodePage(ICommandBuilder.CodePageType.CP1252);
			c.appendInternational(ICommandBuilder.InternationalType.Sweden);
			
			mBuilder = c;
			
			// For display
			StarIoExt.createDisplayCommandBuilder(StarIoExt.DisplayModel.SCD222);
			
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Note !!! All Below PrintX options will not do printing format !
	 * 
	 * @param s : Text ready for printer
	 * @Note Print String that will put to printer on next EndPrint 
	 */
	public void PrintText(String s) throws Exception {
			
		try
		{
			ICommandBuilder c = (ICommandBuilder)mBuilder;
			// Text is encoded as windows-1252 to match the CP1252 code page set in BeginPrint.
			// Characters outside that set become '?' bytes.
			byte[] b = s.getBytes("windows-1252");
			c.append(b);
		}
			catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Will Print Logo marked on paper 
	 * @param b : Bitmap from ImageView Elements
	 * @param paperSize : width of the printed image
	 */
	public void PrintBitmap(Bitmap b,int paperSize) throws Exception {
		
		try{
			ICommandBuilder c = (ICommandBuilder)mBuilder;
			// Any failure, including BeginPrint not having been called, is thrown to the caller.
			c.appendBitmap(b, false,paperSize,true);
		}catch(Exception ex){
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Make Line Feeding on Printer Side
	 */
	public void LineFeed(){
		// No try here, so calling this before BeginPrint throws a NullPointerException.
		ICommandBuilder c = (ICommandBuilder)mBuilder;
		c.appendLineFeed();
	}

	/**
	 * Convert and send all marked data into printer
	 * 
	 */
	public void EndPrint() throws Exception{
			
		try
		{
			((ICommandBuilder)mBuilder).endDocument();
			
			
			// endDocument must run before getCommands so the closing commands are part of the
			// bytes written.
			byte[] commands = ((ICommandBuilder)mBuilder).getCommands();
			((StarIOPort)mPrinterPort).writePort(commands, 0, commands.length);
			
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
	}


	/**
	 * Always use this function after print work is done
	 *
	 */
	public void Disconnect(){ 
		try
		{
			StarIOPort.releasePort((StarIOPort)mPrinterPort);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
