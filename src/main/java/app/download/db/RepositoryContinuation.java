/*
 * Holds the suspended state of DownloadTaskDao.updateProgressBatch between resumptions. The saved
 * fields keep its locals across a suspension, and label records where it paused.
 */
package app.download.db;

import callbacks.CoroutineCallback;
import coroutines.SuspendFrame;

import java.util.Iterator;

public final class RepositoryContinuation extends SuspendFrame
  {
    public DownloadTaskDao savedDao;
    public Iterator savedIterator;
    public long savedLong;
    public int savedInt;
    public Object result;
    public int label;
    public final DownloadTaskDao repository;

    public RepositoryContinuation(DownloadTaskDao paramRepository, CoroutineCallback paramContinuation)
    {
        super(paramContinuation);
        repository = paramRepository;
    }

    @Override
    public final Object invokeSuspend(Object paramObject)
    {
        result = paramObject;
        // The top bit of label is set before re-entering updateProgressBatch with this same frame,
        // so the call continues from the saved state rather than starting afresh.
        label |= 0x80000000;
        return DownloadTaskDao.updateProgressBatch(repository, null, 0L, this);
    }
  }
