/*
 * Wraps the StarIO library for Bluetooth receipt printing. FindPrinters lists paired printers, and
 * ConnectPrinter opens a port and keeps it in mPrinterPort. BeginPrint creates a command builder
 * and keeps it in mBuilder. PrintText, PrintBitmap and LineFeed then buffer commands in that
 * builder, and EndPrint sends them all to the port in one write. Disconnect releases the port.
 */
package com.example.starmicronicslibrary;

import android.graphics.Bitmap;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;

public class PrintLibrary {
	/**
	 * Equals 10000 and is passed as the getPort timeout by the overload that takes no timeout.
	 */
	public static final int DefaultTimeout = 10 * 1000;
	/**
	 * Passed as the getPort portSettings by both shorter ConnectPrinter overloads.
	 */
	public static final String DefaultCode = "mini";
	
	public PrintLibrary(){
	}
	/**
	 * Held as Object and cast to StarIOPort at each use. ConnectPrinter sets it, and EndPrint and
	 * Disconnect read it.
	 */
	private Object mPrinterPort;
	/**
	 * Replaced by each BeginPrint call, so the append methods and EndPrint need BeginPrint to have
	 * run first.
	 */
	private Object mBuilder;
	
  public enum SMAlignment {
        Default,
        Left,
        Right,
        Center;
  }
  
  /**
   * An inner class, not a static one, so each instance needs an enclosing PrintLibrary, which
   * FindPrinters supplies through this.new.
   */
  public class SPrinters{
	private  String MacAddress;
	private  String PrinterName;
	public SPrinters(String pName, String pMacAddress){
		PrinterName =pName;
		MacAddress = pMacAddress;
	}
	public String GetPrinterMacAddress(){
		return MacAddress;
	}
	public String GetPrinterName(){
		return PrinterName;
	}
	/**
	 * A plain method, not a constructor, that overwrites both fields.
	 */
	public void StarPrinters(String pPrinterName, String pMacAddress){
		PrinterName =pPrinterName;
		MacAddress = pMacAddress;
	}
  }
  
  public enum SMEmulation {
        _Def,
        _StarPRNT,
        _StarPRNTLN,
        _EscPosMobile;
    }
	
 public  ArrayList<SPrinters> FindPrinters() throws Exception {
	 ArrayList<SPrinters> rst = new ArrayList<SPrinters>();
	 ArrayList<PortInfo> LiPorts;
	 try {
		// Searches only Bluetooth ports through the "BT:" prefix. Each PortInfo becomes one
		// SPrinters holding its port name and MAC address.
		LiPorts =StarIOPort.searchPrinter("BT:");
		if(LiPorts == null)rst = new ArrayList<SPrinters>();
		if(LiPorts.size()==0)rst = new ArrayList<SPrinters>();		
		for(PortInfo pi :LiPorts )
		{
			rst.add(this.new SPrinters(pi.getPortName(), pi.getMacAddress())) ;
		} 
	} catch (Exception e) {
		// Like the other catch blocks, this keeps only the message, so callers get a plain
		// Exception without the original type or stack trace.
		throw new Exception(e.getMessage());
	}
	return rst; 
  } 
  
 public void ConnectPrinter(String portName)throws Exception{
	 this.ConnectPrinter(portName, PrintLibrary.DefaultCode, PrintLibrary.DefaultTimeout);
 }

 public void ConnectPrinter(String portName, int Timeout)throws Exception{
	 this.ConnectPrinter(portName, PrintLibrary.DefaultCode, Timeout);
 }
 
  /**
   * Returns true whenever getPort succeeds; failures surface only as exceptions. Each call
   * releases the port that an earlier call opened.
   */
  public boolean ConnectPrinter(String portName, String portSettings, int timeout)throws Exception {
		try {
			if(mPrinterPort != null)StarIOPort.releasePort((StarIOPort)mPrinterPort);
			mPrinterPort =StarIOPort.getPort(portName, portSettings, timeout);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
		return true;
	}	  

   public void BeginPrint(String portName, SMEmulation pEmulation)throws Exception{
		try{
			ICommandBuilder builder;
			// _Def and default both map to StarPRNT, so only _StarPRNTLN and _EscPosMobile select
			// a different emulation.
			switch(pEmulation)
			{
				case _Def:	    builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarPRNT);break;
				case _StarPRNT:	 builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarPRNT);break;
				case _StarPRNTLN:builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarPRNTL);break;
				case _EscPosMobile:builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.EscPosMobile);break;
				default:		    builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarPRNT);break;
			}
			builder.beginDocument();
			// CP1252 matches the windows-1252 bytes that PrintText appends.
			builder.appendCodePage(ICommandBuilder.CodePageType.CP1252);
			builder.appendInternational(ICommandBuilder.InternationalType.Sweden);
			
			mBuilder=builder;
			StarIoExt.createDisplayCommandBuilder(StarIoExt.DisplayModel.SCD222);
			
		}catch(Exception e){
			throw new Exception(e.getMessage());
		}
		
	}
   	
 public void PrintText(String pText)throws Exception{
	try{
		((ICommandBuilder)mBuilder).append(pText.getBytes("windows-1252"));
	}catch(Exception e){throw new Exception(e.getMessage());};
	
}
 public void PrintBitmap(Bitmap bitmap, int paperSize)throws Exception{
	try{
		((ICommandBuilder)mBuilder).appendBitmap(bitmap, false, paperSize, true);
	}catch(Exception e){throw new Exception(e.getMessage());}
}
 public void LineFeed(){
	 ((ICommandBuilder)mBuilder).appendLineFeed();
 }
 
 public void EndPrint()throws Exception{
	try{
		((ICommandBuilder)mBuilder).endDocument();
		// endDocument must run before getCommands so the collected commands include the document
		// end. The whole array is then written from offset 0.
		byte[] commands = ((ICommandBuilder)mBuilder).getCommands();
		((StarIOPort)mPrinterPort).writePort(commands, 0, commands.length);
	}catch(Exception e){
		throw new Exception(e.getMessage());
	}	
}
 
  public void Disconnect(){
	  try {
		  // Release errors are only printed, so Disconnect never throws to its caller.
		  StarIOPort.releasePort(((StarIOPort)mPrinterPort));  
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
