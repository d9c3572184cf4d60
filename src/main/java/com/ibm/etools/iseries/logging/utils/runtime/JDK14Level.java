/*
 * Adapts the standard java.util.logging levels to the Level interface: each named static instance
 * holds the matching JDK level, getLevel maps a level name to one of these shared instances, and
 * intValue and isLoggable compare levels by the JDK integer values.
 */
package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;

import java.io.Serializable;

/**
 * Logging Levels class.
 */
public class JDK14Level
   implements Level, Serializable
{
   /**
    * Stays null when the constructor receives a name other than the nine it checks, and intValue
    * then reports 0.
    */
   java.util.logging.Level _proxy;
   public static JDK14Level OFF = new JDK14Level("OFF");
   public static JDK14Level SEVERE = new JDK14Level("SEVERE");
   public static JDK14Level WARNING = new JDK14Level("WARNING");
   public static JDK14Level INFO = new JDK14Level("INFO");
   public static JDK14Level CONFIG = new JDK14Level("CONFIG");
   public static JDK14Level FINE = new JDK14Level("FINE");
   public static JDK14Level FINER = new JDK14Level("FINER");
   public static JDK14Level FINEST = new JDK14Level("FINEST");
   public static JDK14Level ALL = new JDK14Level("ALL");
   
   protected JDK14Level(String name)
   {
      if ( "OFF".equals(name))
         _proxy = java.util.logging.Level.OFF;
      else if ("SEVERE".equals(name))
         _proxy = java.util.logging.Level.SEVERE;
      else if ("WARNING".equals(name))
         _proxy = java.util.logging.Level.WARNING;
      else if ("INFO".equals(name))
         _proxy = java.util.logging.Level.INFO;
      else if ("CONFIG".equals(name))
         _proxy = java.util.logging.Level.CONFIG;
      else if ("FINE".equals(name))
         _proxy = java.util.logging.Level.FINE;
      else if ("FINER".equals(name))
         _proxy = java.util.logging.Level.FINER;
      else if ("FINEST".equals(name))
         _proxy = java.util.logging.Level.FINEST;
      else if ("ALL".equals(name))
         _proxy = java.util.logging.Level.ALL;
   }
   
   /**
    * Matching is case-sensitive, so "info" is not recognized; null or any unrecognized name prints
    * a notice and yields CONFIG rather than failing.
    */
   static synchronized Level getLevel(String levelName)
   {
      if ( null != levelName )
      {
         if ( "OFF".equals(levelName))
            return OFF;
         else if ("SEVERE".equals(levelName))
            return SEVERE;
         else if ("WARNING".equals(levelName))
            return WARNING;
         else if ("INFO".equals(levelName))
            return INFO;
         else if ("CONFIG".equals(levelName))
            return CONFIG;
         else if ("FINE".equals(levelName))
            return FINE;
         else if ("FINER".equals(levelName))
            return FINER;
         else if ("FINEST".equals(levelName))
            return FINEST;
         else if ("ALL".equals(levelName))
            return ALL;
      }
      
      System.out.println("Unknown level.  Use default -> CONFIG");
      return CONFIG;
   }

   
   /**
    * Uses the JDK level's own numeric value, where higher means more severe.
    */
   public int intValue()
   {
      if (null != _proxy)
         return _proxy.intValue();
      else
         return 0;
   }
   
   /**
    * True when l is at least as severe as this level; for example, CONFIG.isLoggable(WARNING)
    * compares 900 >= 700 and returns true, while CONFIG.isLoggable(FINE) compares 500 >= 700 and
    * returns false. Any other Level implementation always returns false.
    */
   public boolean isLoggable(Level l)
   {
      if (l instanceof JDK14Level)
         return (l.intValue() >= this.intValue());
      return false;
   }
}
