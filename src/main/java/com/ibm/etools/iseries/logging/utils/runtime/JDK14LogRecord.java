package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.TraceType;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.LogRecord;

/**
 * Defines a log record object.
 * This log record has extended capabilities for handling primitive objects as parameters and
 * other metadata for correlation to other records.
 */
public class JDK14LogRecord
   extends LogRecord
   implements Serializable
{
   /**
    * These are the values for _paramType, which selects the typed value getMessage() appends.
    * NO_PARAM and THROWABLE_PARAM have no case there and append nothing.
    */
   public static final int NO_PARAM = 0;
   public static final int BOOLEAN_PARAM = 1;
   public static final int BYTE_PARAM = 2;
   public static final int CHAR_PARAM = 3;
   public static final int DOUBLE_PARAM = 4;
   public static final int FLOAT_PARAM = 5;
   public static final int INT_PARAM = 6;
   public static final int LONG_PARAM = 7;
   public static final int SHORT_PARAM = 8;
   public static final int THROWABLE_PARAM = 9;
   public static final int OBJECT_PARAM = 10;
   public static final int STRING_PARAM = 11;
   
   private int         _paramType = NO_PARAM;
   
   /**
    * getMessage() uses only the field matching _paramType. The typed setters below do not change
    * the type.
    */
   private boolean     _paramBoolean;
   private byte        _paramByte;
   private char        _paramChar;
   private double      _paramDouble;
   private float       _paramFloat;
   private int         _paramInt;
   private long        _paramLong;
   private short       _paramShort;
   private String      paramString;
   
   /**
    * String metadata defaults to "" rather than null. _rawData and _correlator start as null.
    */
   private TraceType _msgType          = TraceType.NOTE;
   private boolean _trace              = false;
   private String _component           = "";
   private String _correlationId       = "";
   private String _formattedMessage    = "";
   private int    _localizable            = 0;
   private String _messageLocale       = "";
   private String _organization        = "";
   private String _processId           = "";
   private String _processName         = "";
   private String _product             = "";
   private byte[] _rawData             = null;
   private String _stackTrace          = "";
   private String _threadName          = "";
   private String _version             = "";
   private HashMap _extensions = new HashMap();
   private String  _messageResourceBundleName = "";
   private String _serverName = "";
   private int    _offset = 0;
   private Vector _correlator = null;
   /**
    * getMessage() reuses this buffer for OBJECT_PARAM and clears it at the start of each such
    * call.
    */
   private StringBuffer paramMsgBuffer = new StringBuffer( );
   
   
/**
 * JDK14LogRecord constructor.
 *
 * param level - level to be published in the log record
 * param msg - the message string for the log record
 */
   public JDK14LogRecord(Level level,
                         String msg)
   {
      // The level must be a JDK14Level. Any other Level implementation throws ClassCastException
      // here.
      super(((JDK14Level)level)._proxy, msg);
   }
   

/**
 * Get the boolean parameter.
 *
 * return true or false
 */
   public boolean isParamBoolean()
   {
     return _paramBoolean;
   }
   
/**
 * Get the byte parameter.
 *
 * return byte
 */
   public byte getParamByte()
   {
     return _paramByte;
   }
   
/**
 * Get the character parameter.
 *
 * return single character
 */
   public char getParamChar()
   {
      return _paramChar;
   }
   
/**
 * Get the double parameter.
 *
 * return double
 */
   public double getParamDouble()
   {
      return _paramDouble;
   }
   
/**
 * Get the float parameter.
 *
 * return float
 */
   public float getParamFloat()
   {
      return _paramFloat;
   }
   
/**
 * Get the integer parameter.
 *
 * return integer
 */
   public int getParamInt()
   {
      return _paramInt;
   }

/**
 * Get the long parameter.
 *
 * return long
 */
   public long getParamLong()
   {
      return _paramLong;
   }

/**
 * Get the short parameter.
 *
 * return short
 */
   public short getParamShort()
   {
      return _paramShort;
   }

/**
 * Get the string parameter.
 *
 * return String
 */
   public String getParamString()
   {
      return paramString;
   }
   
/**
 * Get the parameter type.
 *
 * return the parameter type (NO_PARAM, BOOLEAN_PARAM, BYTE_PARAM, CHAR_PARAM, DOUBLE_PARAM, FLOAT_PARAM,
 * INT_PARAM, LONG_PARAM, SHORT_PARAM, THROWABLE_PARAM, OBJECT_PARAM, STRING_PARAM)
 */
   public int getParamType()
   {
      return _paramType;
   }

/**
 * Set the boolean parameter.
 *
 * param b - the boolean value flag to be set
 */
   public void setParamBoolean(boolean b)
   {
      _paramBoolean = b;
   }

/**
 * Set the byte parameter.
 *
 * param c - the byte parameter
 */
   public void setParamByte(byte c)
   {
      _paramByte = c;
   }

/**
 * Set the character parameter.
 *
 * param c - the character parameter
 */
   public void setParamChar(char c)
   {
      _paramChar = c;
   }

/**
 * Set the double parameter.
 *
 * param d - the double parameter
 */
   public void setParamDouble(double d)
   {
      _paramDouble = d;
   }

/**
 * Set the float parameter.
 *
 * param f - the float parameter
 */
   public void setParamFloat(float f)
   {
      _paramFloat = f;
   }
   
/**
 * Set the integer parameter.
 *
 * param i - the integer parameter
 */
   public void setParamInt(int i)
   {
      _paramInt = i;
   }
   
/**
 * Set the long parameter.
 *
 * param l - the long parameter
 */
   public void setParamLong(long l)
   {
      _paramLong = l;
   }
   
/**
 * Set the short parameter.
 *
 * param s - the short parameter
 */
   public void setParamShort(short s)
   {
      _paramShort = s;
   }
   
/**
 * Set the String parameter.
 *
 * param s - the String parameter
 */
   public void setParamString(String s)
   {
      paramString = s;
   }

/**
 * Set the parameter type flag.
 *
 * param paramType - the parameter type (NO_PARAM, BOOLEAN_PARAM, BYTE_PARAM, CHAR_PARAM, DOUBLE_PARAM, FLOAT_PARAM,
 * INT_PARAM, LONG_PARAM, SHORT_PARAM, THROWABLE_PARAM, OBJECT_PARAM, STRING_PARAM)
 */
   void setParamType(int paramType)
   {
      // This is package-private, so only code in this package chooses which typed value is
      // appended.
      _paramType = paramType;
   }

/**
 * Return the message with the parameter of the current parameter type appended.
 * For OBJECT_PARAM the record's parameters are appended.
 */
   public String getMessage()
   {
      // Example: message "count" with INT_PARAM and 5 gives "count 5". A null base message becomes
      // the text "null" in the concatenation.
      String msg = super.getMessage();

      switch (_paramType)
      {
         case BOOLEAN_PARAM:
         {
            msg = msg + " " + _paramBoolean;
            break;
         }
         case BYTE_PARAM:
         {
            msg = msg + " " + _paramByte;
            break;
         }
         case CHAR_PARAM:
         {
            msg = msg + " " + _paramChar;
            break;
         }
         case DOUBLE_PARAM:
         {
            msg = msg + " " + _paramDouble;
            break;
         }
         case FLOAT_PARAM:
         {
            msg = msg + " " + _paramFloat;
            break;
         }
         case INT_PARAM:
         {
            msg = msg + " " + _paramInt;
            break;
         }
         case LONG_PARAM:
         {
            msg = msg + " " + _paramLong;
            break;
         }
         case SHORT_PARAM:
         {
            msg = msg + " " + _paramShort;
            break;
         }
         case OBJECT_PARAM:
         {
            // The parameters come from the base LogRecord, not the typed fields. With no
            // parameters set, message "m" becomes "m null,".
            paramMsgBuffer.delete(0,paramMsgBuffer.length());
            getParameterString(super.getParameters(), paramMsgBuffer);
            
            msg = msg + " " + paramMsgBuffer.toString();
            break;
         }
         case STRING_PARAM:
         {
            msg = msg + " " + paramString;
            break;
         }
      }
      
      return msg;
   }
   
/**
 * Get the flag that indicates whether this log record holds logging or tracing data.
 *
 * return true for tracing, false for logging
 */
   public boolean isTrace()
   {
      return _trace;
   }
   
/**
 * Set the flag that indicates whether this log record holds logging or tracing data.
 *
 * param isTrace - set true for tracing, false for logging
 */
   public void setTrace(boolean isTrace)
   {
      _trace = isTrace;
   }
   
/**
 * Get the message type.
 * return the message type
 */
   public TraceType getMsgType()
   {
      return _msgType;
   }
   
/**
 * Set the message type.
 * param traceType - the message type
 */
   public void setMsgType(TraceType traceType)
   {
      _msgType = traceType;
   }

/**
 * Get the product component ID.
 *  return the component id string (such as the project name or JVM name)
 */
   public String getComponent()
   {
      return _component;
   }
 
/**
 * Get the instance ID.
 *  return the correlation id string
 */  
   public String getCorrelationId()
   {
      return _correlationId;
   }
   
   
/**
 * Get all of the extensions set for this record.
 * return hash table containing the extensions
 */
   public HashMap getExtensions()
   {
      // This returns the record's own map, so changes made through it change the record.
      return _extensions;
   }

/**
 * Get a specific string extension available to this record.
 * return the specific extended property from the available extensions
 */
   public String getExtensions(String name)
   {
      // A missing key returns null. Any non-String value added through addExtensions() throws
      // ClassCastException here.
      return (String)_extensions.get(name);
   }
   
/**
 * Get the formatted message identifier.
 *  return the unique message identifier
 */
   public String getFormattedMessage()
   {
      return _formattedMessage;
   }
   
/**
 * Get the localized flag.
 *  return 1 if localized, 0 if not localized
 */
   public int getLocalizable()
   {
      return _localizable;
   }
 
/**
 * Get the message locale.
 *  return the locale such "en_US", "de_DE"
 */
   public String getMessageLocale()
   {
      return _messageLocale;
   }
   
/**
 * Get the organization.
 * return organization string
 */
   public String getOrganization()
   {
      return _organization;
   }

/**
 * Get the process id that created the log record.
 * return process id (JVM number where this log record was created)
 */
   public String getProcessId()
   {
      return _processId;
   }

/**
 * Get the process name given by a Java call.
 * return process name (from a Java call)
 */
   public String getProcessName()
   {
      return _processName;
   }
   
/**
 * Get the product name.
 * return product name
 */
   public String getProduct()
   {
      return _product;
   }
   
/**
 * Get the raw data for the binary trace.
 * return raw data 
 */
   public byte[] getRawData()
   {
      return _rawData;
   }
   
/**
 * Get the stack trace if the application has set one.  Otherwise, the string is empty.
 * return String containing the stack trace
 */
   public String getStackTrace()
   {
      return _stackTrace;
   }
   
/**
 * Get the name of the thread in which the log record was made.
 * return thread name
 */
   public String getThreadName()
   {
      return _threadName;
   }
   
/**
 * Get the log version.
 * return version string
 */
   public String getVersion()
   {
      return _version;
   }

/**
 * Set the component name. This may be the name of the application.
 * param value - component string
 */
   public void setComponent(String value)
   {
      _component = value;
   }
 
/**
 * Set the correlation id. This may be a virtual session, web site session, 
 * or some unit of work.
 * param value - correlation id string
 */   
   public void setCorrelationId(String value)
   {
      _correlationId = value;
   }
   
/**
 * Add an extension key and value pair to the extension hash table.
 * If keys are duplicated, the last put wins.
 * param key - keyword for the parm
 * param value - value to be associated with the keyword
 */
   public void addExtension(String key, String value)
   {
      _extensions.put(key, value);
   }
   
/**
 * Add all entries of the given map to the extensions.
 * param extensions - The table containing the extension properties.
 */
   public void addExtensions(Map extensions)
   {
      _extensions.putAll(extensions);
   }
   
/**
 * Set the format message identifier.
 * param value - message id
 */
   public void setFormattedMessage(String value)
   {
      _formattedMessage = value;
   }
   
/**
 * Set the localizable flag.
 * param value - pass 1 is this log level is localized and 0 if not
 */
   public void setLocalizable(int value)
   {
      _localizable = value;
   }
   
/**
 * Set the message locale.
 * param value - locale key (e.g. en_US, de_DE)
 */
   public void setMessageLocale(String value)
   {
      _messageLocale = value;
   }
   
/**
 * Set the organization name.
 * param value - the organization name
 *
 */
   public void setOrganization(String value)
   {
      _organization = value;
   }
 
/**
 * Set the process id.  This is the JVM number.
 * param value - the process id for this record (the JVM number)
 *
 */
   public void setProcessId(String value)
   {
      _processId = value;
   }
 
/**
 * Set the Java process name.
 * param value - the process name from a java call
 *
 */
   public void setProcessName(String value)
   {
      _processName = value;
   }
 
/**
 * Set the product name.
 * param value - the product name
 *
 */
   public void setProduct(String value)
   {
      _product = value;
   }

/**
 * Set the raw data for the binary trace to be displayed.
 * param value - the data to be displayed
 *
 */
   public void setRawData(byte[] value)
   {
      // The caller's array is stored without copying, so later changes to it show up in the
      // record.
      _rawData = value;
   }

/**
 * Set the stack trace.
 * param value - stack trace to be set in the record
 *
 */
   public void setStackTrace(String value)
   {
      _stackTrace = value;
   }

/**
 * Set the request thread.
 * param value - thread name
 *
 */
   public void setThreadName(String value)
   {
      _threadName = value;
   }

/**
 * Set the record version.
 * param value - version
 *
 */   
   public void setVersion(String value)
   {
      _version = value;
   }


/**
 * Set the vector that will be used for the correlation to other log records.
 *
 * param correlator - the correlation data
 */
   public void setCorrelator(Vector correlator)
   {
      _correlator = correlator;
   }
   
/**
 * Get the vector for the correlation.
 *
 * return the correlator
 */
   public Vector getCorrelator()
   {
      return _correlator;
   }
   
   
/**
 * Get the message resource bundle name.
 *
 * return the message resource bundle name
 */
   public String getMessageResourceBundleName()
   {
      return _messageResourceBundleName;
   }
   
/**
 * Set the message resource bundle name.
 *
 * param messageResourceBundleName - the name of the resource bundle
 */
   public void setMessageResourceBundleName(String messageResourceBundleName)
   {
      this._messageResourceBundleName = messageResourceBundleName;
   }
   
   
/**
 * Get the server name.  This is the name that started the JVM (e.g. Server1).
 *
 * return the server name
 */
   public String getServerName()
   {
      return _serverName;
   }
   
/**
 * Set the server name.  This is the name that started the JVM (e.g. Server1).
 *
 * param serverName - the application server name
 */
   public void setServerName(String serverName)
   {
      this._serverName = serverName;
   }

/**
 * Get the offset property set for the trace record.  The offset represents
 * the depth in the virtual call stack.
 *
 * return the stack offset 
 */
   public int getOffset()
   {
      return _offset;
   }
   
/**
 * Set the offset property set for the trace record.  The offset represents
 * the depth in the virtual call stack.
 *
 * param offset - the stack offset
 */
   public void setOffset(int offset)
   {
      this._offset = offset;
   }
   
   // Append each parameter followed by a comma; arrays are expanded
   // recursively inside braces.
   private void getParameterString(Object aObject, StringBuffer buffer)
   { 
      // A null parameter or array element is written as "null,".
      if (null == aObject)
      {
         buffer.append("null,");
         return;
      }
      
      // Example: an Object[] holding "a" and int[]{1,2} gives "{a,{1,2,}}". Every non-array
      // element is followed by a comma, and closing braces are not.
      if ( aObject.getClass().isArray() ) 
      {  
         buffer.append('{');  
         
         final int length = Array.getLength( aObject );  
            
         for( int ii=0; ii < length; ++ii )
         {
            // Array.get() boxes primitive elements, so primitive arrays are expanded the same way
            // as object arrays.
            getParameterString(Array.get(aObject, ii), buffer);
         }  
         buffer.append('}');  
      }  
      else
      {
         buffer.append(aObject.toString()+",");  
      }
         
   }
}
