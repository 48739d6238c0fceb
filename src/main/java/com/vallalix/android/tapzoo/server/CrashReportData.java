package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.List;

/** The JSON part of a crash report: the exception, the recent log lines and the memory in use. */
public class CrashReportData {

    public String exceptionName;
    /**
     * Lists start empty, so an unfilled report serializes [] rather than null.
     */
    public List<String> traceback = new ArrayList<String>();
    public List<String> console = new ArrayList<String>();
    public long maxMemory;
    public long allocatedMemory;
    public long freeMemory;
}
