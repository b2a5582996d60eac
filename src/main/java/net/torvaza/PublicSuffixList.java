package net.torvaza;

import java.io.EOFException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import stream.BufferedSourceWrapper;
import stream.DataInputStreamReader;
import stream.SourceReader;
import util.IoUtil;

/** Lists public suffixes and exceptions from the database. */
public final class PublicSuffixList {
  public static final byte[] WILDCARD_BYTES = new byte[]{'*'};

  /** Shared instance. */
  public static final PublicSuffixList INSTANCE = new PublicSuffixList();

  public final AtomicBoolean loaded = new AtomicBoolean(false);
  public final CountDownLatch loadedLatch = new CountDownLatch(1);

  /**
   * The lists are concatenated into a single byte array so that strings can be found with a single
   * binary search. Each list item ends with '\n'.
   */
  public byte[] suffixes;
  public byte[] exceptions;

  /**
   * Binary search over rules sorted by byte value, one per '\n'-terminated line. Labels from
   * verifiedIndex on are compared as if joined with '.', e.g. {"co", "uk"} from 0 is compared as
   * "co.uk". Returns the matching rule, or null when none is equal.
   */
  public static String findMatchingRule(byte[] bytesToSearch, byte[][] labels, int verifiedIndex) {
    // Binary search for a rule equal to the labels from verifiedIndex on, joined with '.'.
    int low = 0;
    int high = bytesToSearch.length;
    while (low < high) {
      int mid;
      // Walk back to the start of the rule containing the midpoint; mid reaches -1 only inside the
      // first rule.
      for (mid = (low + high) / 2; mid > -1 && bytesToSearch[mid] != '\n'; mid--) {
      }
      mid++; // We know we're right after a '\n' or -1. Skip it.
      int end;
      // Starts at 1 because no rule is empty; end becomes the rule length without its '\n'.
      for (end = 1; bytesToSearch[mid + end] != '\n'; end++) {
      }
      int publicSuffixLength = end;

      int rulesIndex = verifiedIndex;
      boolean isPrefix = false;
      int labelByteIndex = 0;
      int bytesIndex = 0;
      int compareResult;

      while (true) {
        int c;
        // Emits the '.' separator between labels without building a joined string.
        if (isPrefix) {
          c = '.';
          isPrefix = false;
        } else {
          /* (byte & 0xff) converts the byte to an int in [0...255]. */
          c = (labels[rulesIndex][labelByteIndex] & 0xff);
        }
        int d = (bytesToSearch[mid + bytesIndex] & 0xff);
        compareResult = c - d;
        if (compareResult != 0) {
          break;
        }

        bytesIndex++;
        labelByteIndex++;
        if (publicSuffixLength == bytesIndex) {
          break;
        }
        if (labels[rulesIndex].length == labelByteIndex) {
          if (rulesIndex == labels.length - 1) {
            break; // No more labels.
          }
          rulesIndex++;
          // Set to -1 so that, after the '.' step's increment, the next label is read from byte 0.
          labelByteIndex = -1;
          isPrefix = true;
        }
      }

      if (compareResult < 0) {
        // mid - 1 is the '\n' before this rule, so the range ends just before it.
        high = mid - 1;
      } else if (compareResult > 0) {
        // Continue searching after this rule and its '\n'.
        low = mid + end + 1;
      } else {
        // The common part matched; compare the remaining lengths of the rule and the labels.
        int publicSuffixBytesLeft = publicSuffixLength - bytesIndex;
        int labelBytesLeft = labels[rulesIndex].length - labelByteIndex;
        for (int i = rulesIndex + 1; i < labels.length; i++) {
          labelBytesLeft += labels[i].length;
        }
        // One side is a prefix of the other; the shorter one sorts first.
        if (labelBytesLeft < publicSuffixBytesLeft) {
          high = mid - 1;
        } else if (labelBytesLeft > publicSuffixBytesLeft) {
          low = mid + end + 1;
        } else {
          return new String(bytesToSearch, mid, publicSuffixLength, IoUtil.UTF_8);
        }
      }
    }
    return null;
  }

  /** Reads the public suffix data from the bundled resource. */
  public void readDatabase() throws EOFException {
    InputStream is = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");

    if(is == null) return;

    BufferedSourceWrapper wrapped = new BufferedSourceWrapper(SourceReader.source(is));

    byte[] suffixes;
    byte[] exceptions;

    DataInputStreamReader dataInputStream = new DataInputStreamReader(wrapped);
    try {
      // The data is two length-prefixed blocks: suffixes first, then exceptions.
      int totalSuffixBytes = dataInputStream.readInt();
      suffixes = new byte[totalSuffixBytes];
      dataInputStream.readFully(suffixes);

      int totalExceptionBytes = dataInputStream.readInt();
      exceptions = new byte[totalExceptionBytes];
      dataInputStream.readFully(exceptions);
    } finally {
      IoUtil.closeQuietly(dataInputStream);
    }

    // Success! Save the data into the fields.
    synchronized (this) {
      // Both arrays are assigned together under the lock, and only after both were fully read.
      this.suffixes = suffixes;
      this.exceptions = exceptions;
    }

    // Counted down only on success; a missing resource returns earlier without releasing waiters.
    loadedLatch.countDown();
  }

  public static final String[] WILDCARD_ARRAY = {"*"};
  public static final String[] EMPTY_STRINGS = {};
}
