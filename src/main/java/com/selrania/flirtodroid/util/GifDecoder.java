package com.selrania.flirtodroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.util.Arrays;

/**
 * Decodes a GIF held fully in memory one frame at a time into a single reused ARGB bitmap. After
 * the terminator it rereads the header, so successive calls loop through the frames.
 */
public final class GifDecoder {
	// Read position in data
    int position = 0; 
	
	// File read status: 0 = no errors, 1 = error decoding file
	protected int status;	

	// Logical screen size
	protected int width;
	protected int height;
	
	// Global color table used
	protected boolean hasGlobalColorTable;
	// Global color table size
	protected int globalColorTableSize;
	// Local color table used
	protected boolean hasLocalColorTable;      
	// Interlace flag
	protected boolean interlaced;        
	// Pixel aspect ratio
	protected int pixelAspect;                 

	// Local color table size
	protected int localColorTableSize; 	
	// Background color index
	protected int bgIndex;             
	// Background color
	protected int bgColor;             
	// Background color taken from the global color table
	protected int globalBgColor;            
	// Output buffer (last complete or
	// partial frame)
	protected Bitmap currentBitmap;           
	// Previous frame
	private Bitmap previousBitmap;        
	// Active color table
	protected int[] activeColorTable;          
	// Global color table
	protected int[] globalColorTable;          
	// Local color table
	protected int[] localColorTable;  
	// Current image rectangle
	protected int frameWidth;
	protected int frameHeight;
	protected int[] frameRect;
	protected int frameX;
	protected int frameY;
	int[] framePixels;                 // Pixels used to compose the frame
	protected int transparentColorIndex;             // Transparent color index if given
	// Disposal method for the current frame
	protected int disposalMethod;  
	// Disposal method for last frame
	protected int lastDisposalMethod;

	// LZW decoder working arrays
	protected byte[] indexedPixels;
	// Pixel table
	protected byte[] suffix;                    // LZW decoder array
	protected byte[] pixelStack;                // LZW decoder array
	protected short[] prefix;                    // LZW decoder array 
	
	protected boolean hasTransparency;                   
	protected int delay;                   
	protected int loopCount;                       
	
	protected int blockSize;                             
	
	protected byte[] data; // Entire file stored in memory
	protected byte[] blockBuffer; // Input file buffer(Current block)
	
	/**
	 * The header is read right away. A non-GIF header sets status, so readNextFrame returns false.
	 * Data shorter than the header throws from here.
	 */
	public GifDecoder(byte[] data){
		// GifDecoder variables
		this.loopCount = 1;
				
		this.blockBuffer = new byte[256];
		this.blockSize = 0;
				
		this.disposalMethod = 0;	
		this.lastDisposalMethod = 0;			
				
		this.hasTransparency = false;
		this.delay = 0;	
		
		this.framePixels = null;
				
		this.status = 0;
		this.globalColorTable = null;
		this.localColorTable = null;
				
		//internal data
		this.data = data;
				
		// Read file header
		readHeader(); 
	}
	
	public final Bitmap getBitmap() {
		return this.currentBitmap;
	}
	
	public final int getDelay() {
		return this.delay;
	}

	/**
	 * Reads the first frame if none was read yet, then looks past the extensions that follow it
	 * for another image. The read position stays where the first frame ended.
	 */
	public final boolean isAnimated() {
		if (this.currentBitmap == null && !readNextFrame()) {
			return false;
		}
		// The position is saved so this look-ahead leaves the next frame unread.
		int mark = this.position;
		boolean another = false;
		try {
			boolean done = false;
			while (!done) {
				switch (readByte()) {
					case 0x2C: // image separator
						another = true;
						done = true;
						break;
					case 0x21: // extension: label, then its blocks
						readByte();
						skipBlocks();
						break;
					case 0x00:
						break;
					default: // terminator or bad byte
						done = true;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// the data ended
		}
		this.position = mark;
		return another;
	}
	
	/**
	 * Builds the whole logical screen. It starts from the previous frame according to the last
	 * disposal method, then draws this frame on top. Pixels whose color is 0 keep what lies
	 * underneath.
	 */
	private void composeFrame() {
		// initialize the new frame
		if (this.framePixels == null) {
			// Sized once from the bitmap, which keeps its size until the terminator resets the
			// decoder.
			this.framePixels = new int[this.currentBitmap.getWidth() * this.currentBitmap.getHeight()];
		} else {
			Arrays.fill(this.framePixels, 0);
		}

		// Initialize frame based on disposal method for last frame
		if (this.lastDisposalMethod > 0
				&& this.previousBitmap != null
				) {
					
			// Fill frame with bgColor
			if (this.lastDisposalMethod == 2) {
				// Start from the previous frame and clear only its rectangle
				this.previousBitmap.getPixels(this.framePixels, 0, this.width, 0, 0, this.width, this.height);
				//the rectangle will be cleared with transparent
				int fill = this.hasTransparency ? Color.TRANSPARENT : this.bgColor;
				// The disposed rectangle is clipped to the logical screen.
				int xEnd = Math.min(this.frameRect[0] + this.frameRect[2], this.width);
				int yEnd = Math.min(this.frameRect[1] + this.frameRect[3], this.height);
				for (int y = this.frameRect[1]; y < yEnd; y++) {
					for (int x = this.frameRect[0]; x < xEnd; x++) {
						this.framePixels[y * this.width + x] = fill;
					}
				}
			} else {
				// Start from the pixels of the previous frame
				this.previousBitmap.getPixels(this.framePixels, 0, this.currentBitmap.getWidth(), 0, 0, this.currentBitmap.getWidth(),
						this.currentBitmap.getHeight());
			}
		}

		// Interlace pass state
		int pass = 1;	
		// Interlaced rows arrive as every 8th row from 0, every 8th from 4, every 4th from 2, then
		// every 2nd from 1. For 10 rows the order is 0,8,4,2,6,1,3,5,7,9.
		int inc = 8;
		int iline = 0;
		
		// Process each pixel
		for (int i = 0; i < this.frameHeight; i++) {
			int line = i;
			
			if (this.interlaced) {
				if (iline >= this.frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					}
				}

				line = iline;
				iline += inc;
			}
			
			// Line in gif maps into the frame using offsets
			line += this.frameY;
			
			// Rows below the screen are skipped. sx is derived from i, so the rows after them
			// still read the right source pixels.
			if (line < this.height) {
				// Start of the row in the bitmap
				int k = line * this.width;
				
				// Column of start of frame
				int dx = k + this.frameX; 

				// End of the frame's row in the bitmap
				int dlim = dx + this.frameWidth; 
				
				// Do not bleed past end of bitmap
				if (k + this.width < dlim) {
					// Clips the row at the right edge of the screen.
					dlim = k + this.width; 
				}

				// Start of row in the image which we are reading from
				int sx = i * this.frameWidth; 
				
				while (dx < dlim) {
					int index = (this.indexedPixels[sx++] & 0xff);
					int color = this.activeColorTable[index];
					// Real entries carry full alpha, so only the zeroed transparent entry and
					// unused table slots are 0.
					if (color != 0) {
						this.framePixels[dx] = color;
					}
					dx++;
				}
			}
		}
		
		// Update with the bitmap
		this.currentBitmap.setPixels(this.framePixels, 0, this.width, 0, 0, this.width, this.height);
	}

	private boolean hasError() {
		return this.status != 0;
	}

	private int readByte() {
		// No bounds check. Reading past the data throws ArrayIndexOutOfBoundsException, which
		// readNextFrame and isAnimated catch.
		int i = this.data[this.position] & 0xff;
		this.position++;
		return i;
	}

	/**
	 * A sub-block is one length byte and up to 255 data bytes, so it fits the 256-byte buffer. A
	 * length of 0 ends a chain.
	 */
	private int readBlock() {
		this.blockSize = readByte();
		if (this.blockSize > 0) {
			for (int i = 0; i < this.blockSize; i++) {
				this.blockBuffer[i] = (byte) readByte();
			}
		}
		return this.blockSize;
	}

	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;

		byte[] tab = new byte[nbytes];
		for (int i = 0; i < tab.length; i++) {
			tab[i] = (byte) readByte();
		}
		
		// Always 256 entries, so any byte index stays in range. Slots past ncolors stay 0.
		int[] pal = new int[256];
		int j = 0;
		for (int i = 0; i < ncolors; i++) {
			int r = (tab[j++] & 0xff);
			int g = (tab[j++] & 0xff);
			int b = (tab[j++] & 0xff);
			// For example r=0x12, g=0x34, b=0x56 gives 0xFF123456.
			pal[i] = (0xFF << 24) | (r << 16) | (g << 8) | b;
		}

		return pal;
	}

	/**
	 * Reads blocks until one image is decoded and composed, then returns true. It returns false
	 * once status marks an error or anything throws.
	 */
	public final boolean readNextFrame() {
		boolean frame = false;
		try {
			while (true) {
				if(hasError()) return false;

				int code = readByte();

				switch (code) {
				
					// Image separator
					case 0x2C:
						// (sub)image position & size
						this.frameX = readShort();
						this.frameY = readShort();
						this.frameWidth = readShort();
						this.frameHeight = readShort();
	
						int packed = readByte();
						this.hasLocalColorTable = (packed & 0x80) != 0;
						// is image interlaced?
						this.interlaced = (packed & 0x40) != 0;
						
						// 2 << n is 2^(n+1): a field of 0 gives 2 colors and 7 gives 256.
						this.localColorTableSize = 2 << (packed & 7); // 6-8 -
																		// local
																		// color
																		// table
																		// size
						
						if (this.hasLocalColorTable) {
							this.localColorTable = readColorTable(this.localColorTableSize);
							this.activeColorTable = this.localColorTable;
						} else {
							this.activeColorTable = this.globalColorTable;
							if (this.bgIndex == this.transparentColorIndex) {
								this.globalBgColor = 0;
							}
						}

						// transparent color if given
						int save = 0;	
						
						//Clean the visual data
						if (this.hasTransparency) {
							// The transparent entry is zeroed so composeFrame skips those pixels.
							// It must be restored after composing, because the global table is
							// shared by later frames.
							save = this.activeColorTable[this.transparentColorIndex];
							this.activeColorTable[this.transparentColorIndex] = 0;
						}
	
						// no color table defined
						if (this.activeColorTable == null) {
							this.status = 1;
						}
	
						if (hasError()) {
							return true;
						}
	
						// Decode pixels
						int npix = this.frameWidth * this.frameHeight;
	
						// allocate indexedPixels if necessary
						if (this.indexedPixels == null || this.indexedPixels.length < npix) {
							// Only grown, never shrunk, and reused across frames.
							this.indexedPixels = new byte[npix];
						}
	
						// allocate prefix
						if (this.prefix == null) {
							// 4096 is the number of codes 12-bit GIF LZW codes can address.
							this.prefix = new short[4096];
						}
	
						// allocate suffix
						if (this.suffix == null) {
							this.suffix = new byte[4096];
						}
	
						// allocate pixelStack
						if (this.pixelStack == null) {
							this.pixelStack = new byte[4096 + 1];
						}

						// Initialize GIF data stream decoder
						int dataSize = readByte();
							
						// Current block remaining bytes to read
						int remaining = 0;
						
						// Next byte to read from input
						int bi = 0;					
						
						// Output pixel index in indexedPixels
						int pi = 0; 
							
						// With dataSize 8, clear is 256, end-of-information is 257, the first free
						// code is 258, and codes start at 9 bits.
						int clear = 1 << dataSize;
						int eoi = clear + 1;
						int available = clear + 2; // index of last available code
						int oldCode = -1;
						int codeSize = dataSize + 1;
						// mask for 'available' bits
						int codeMask = (1 << codeSize) - 1; 
	
						// Initialize the code table
						for (code = 0; code < clear; code++) {
							this.prefix[code] = 0;
							this.suffix[code] = (byte) code;
						}
	
						// Decode GIF stream
						// Read GIF Data stream as posted on the spec
							
						int first = 0;
						int top = 0;					
		
						// Number of bits held in datum
						int bits = 0;				
						
						// Bit accumulator for input codes
						int datum = 0;	
						
						for (int i = 0; i < npix;) {
							if (top == 0) {
								// Input bytes are added to datum least significant bit first until
								// a whole code is held.
								if (bits < codeSize) {
									if (remaining == 0) {
										remaining = readBlock();
										// The data ended early. Pixels not yet decoded are set to
										// index 0 below.
										if (remaining <= 0) {
											break;
										}
										bi = 0;
									}

									// Read next input code into current bit buffer									
									datum += (this.blockBuffer[bi] & 0xff) << bits;
									bits += 8;
									bi++;
									remaining--;

									continue;
								}
	
								// Get the next code
								code = datum & codeMask;
								datum >>= codeSize;
								bits -= codeSize;
	
								// Check for error conditions
								if (code > available || code == eoi) { // strange code
									// An out-of-range code or end-of-information ends this image.
									// The rest is filled with index 0.
									break;
								}
	
								if (code == clear) { // reset decoder
									codeSize = dataSize + 1;
									codeMask = (1 << codeSize) - 1;
									available = clear + 2;
									oldCode = -1;
									continue;
								}
	
								// Handle Known codes
								if (oldCode == -1) {
									this.pixelStack[top++] = this.suffix[code];
									oldCode = code;
									first = code;
									continue;
								}
	
								int in = code;

								// A code not yet in the table stands for the previous string plus
								// that string's first byte.
								if (code == available) {
									this.pixelStack[top++] = (byte) first;
									code = oldCode;
								}
	
								// Walks the prefix chain and pushes suffixes backwards. Popping
								// the stack outputs them in order.
								while (code > clear) {
									this.pixelStack[top++] = this.suffix[code];
									code = this.prefix[code];
								}
	
								first = this.suffix[code] & 0xff;
	
								// Add a new string to the string table
								if (available >= 4096) {
									break;
								}
	
								this.pixelStack[top++] = (byte) first;
								this.prefix[available] = (short) oldCode;
								this.suffix[available] = (byte) first;
								available++;
	
								// Widens codes when the next code needs another bit. At 9 bits
								// with mask 511, reaching 512 gives 10 bits and mask 1023. Width
								// stops at 12 bits.
								if (((available & codeMask) == 0) && (available < 4096)) {
									codeSize++;
									codeMask += available;
								}
	
								oldCode = in;
							}
	
							// Pop a pixel off the pixel stack
							top--;
								
							this.indexedPixels[pi] = this.pixelStack[top];
	
							pi++;
							i++;
						}
						
						// map last bytes
						for (int i = pi; i < npix; i++) {
							this.indexedPixels[i] = 0; // clear missing pixels
						}

						//Skip any remaining blocks
						skipBlocks();
						
						if (hasError()) {
							return true;
						}
	
						// Take the current frame and convert it to bitmap
						if (this.currentBitmap == null) {
							Log.w("com.selrania.flirtodroid.utils.GifDecoder2", "Width: " + this.width + " Height: " + this.height);
							// Created once per cycle at the logical screen size. Later frames draw
							// into this same bitmap.
							this.currentBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
						}
	
						// Compose frame:
						// 1. Draw the previous frame
						// 2. Draw current frame on top
						composeFrame();
						
						// reset the transparent pixel in the color table
						if (this.hasTransparency) {
							this.activeColorTable[this.transparentColorIndex] = save;
						}
	
						// Create a new frame based on the current data and prepare
						// for next frame if any exists
						this.previousBitmap = this.currentBitmap;
						this.lastDisposalMethod = this.disposalMethod;
							
						// Frame rect
						this.frameRect = new int[4];
						this.frameRect[0] = this.frameX;
						this.frameRect[1] = this.frameY;
						this.frameRect[2] = this.frameWidth;
						this.frameRect[3] = this.frameHeight;
						
						// Reset bg color for next frame
						this.bgColor = this.globalBgColor; 
							
						// reset local color table
						this.localColorTable = null;
						return true;
						
					// extension
					case 0x21:
						code = readByte();
						switch (code) {
							// graphics control extension
							case 0xf9:
								readByte(); // block size
	
								packed = readByte(); // flags
	
								// Disposal uses bits 2 to 4. An unspecified 0 is treated as 1,
								// which keeps the old image.
								this.disposalMethod = (packed & 0x1c) >> 2; 
								// take proper 3 bits (010)
								if (this.disposalMethod == 0) {
									this.disposalMethod = 1; 
									// elect to keep old image if discretionary
								}
									
								this.hasTransparency = (packed & 1) != 0;
	
								// delay in milliseconds
								this.delay = readShort() * 10; 
	
								// transparent color index
								this.transparentColorIndex = readByte();	
								
								// block terminator
								readByte(); 
	
								break;
	
							// application extension
							case 0xff:
								// The application id is the first 11 bytes of the first sub-block.
								readBlock();
								String app = "";
								for (int i = 0; i < 11; i++) {
									app += (char) this.blockBuffer[i];
								}
	
								if (app.equals("NETSCAPE2.0")) {
									readNetscapeExtension();
								} else {
									// don't care
									skipBlocks(); 
								}
								break;
	
							default:
								// uninteresting extension
								skipBlocks(); 
						}
						break;
	
					// Clears all state and rereads the header, so the next image read is the first
					// frame again, drawn into a new bitmap.
					case 0x3B: // terminator: reset the decoder and start again from the header
						this.position = 0;
						this.status = 0;
						this.width = 0;
						this.height = 0;
						this.hasGlobalColorTable = false;
						this.globalColorTableSize = 0;
						this.loopCount = 1;
						this.globalColorTable = null;
						this.localColorTable = null;
						this.activeColorTable = null;
						this.bgIndex = 0;
						this.globalBgColor = 0;
						this.bgColor = 0;
						this.pixelAspect = 0;
						this.hasLocalColorTable = false;
						this.interlaced = false;
						this.localColorTableSize = 0;
						this.frameX = 0;
						this.frameY = 0;
						this.frameWidth = 0;
						this.frameHeight = 0;
						this.frameRect = null;
						if (this.currentBitmap != null) {
							// the caller may still draw the old bitmap, so it is not recycled
							this.currentBitmap = null;
						}
						this.blockBuffer = new byte[256];
						this.blockSize = 0;
						this.disposalMethod = 0;
						this.lastDisposalMethod = 0;
						this.hasTransparency = false;
						this.delay = 0;
						this.transparentColorIndex = 0;
						this.prefix = null;
						this.suffix = null;
						this.pixelStack = null;
						this.indexedPixels = null;
						readHeader();
						break;
	
					case 0x00: // bad byte, but keep going
						break;
	
					default:
						// Any other byte sets status, and the next loop pass returns false.
						this.status = 1;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			return frame;
		}
	}

	private void readHeader() {
		String id = "";
		// header size
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		
		if (!id.startsWith("GIF")) {
			this.status = 1;
			return;
		}

		readLSD();

		if (this.hasGlobalColorTable && !hasError()) {
			this.globalColorTable = readColorTable(this.globalColorTableSize);
			// Background color from the global color table
			this.globalBgColor = this.globalColorTable[this.bgIndex];
		}
	}

	private void readLSD() {

		// logical screen size
		this.width = readShort();
		this.height = readShort();
		
		// packed fields
		int packed = readByte();
		// 1 : global color table flag
		this.hasGlobalColorTable = (packed & 0x80) != 0;

		// 2-4 : color resolution
		// 5 : gct sort flag
		// 6-8 : gct size
		this.globalColorTableSize = 2 << (packed & 7);
		this.bgIndex = readByte(); // background color index
		
		// pixel aspect ratio
		this.pixelAspect = readByte(); 
	}

	private void readNetscapeExtension() {
		do {
			readBlock();
			// Sub-block id 1 holds a 16-bit little-endian loop count. Bytes 0x05, 0x01 give 261.
			if (this.blockBuffer[0] == 1) {
				// loop count sub-block
				int b1 = this.blockBuffer[1] & 0xff;
				int b2 = this.blockBuffer[2] & 0xff;
				this.loopCount = (b2 << 8) | b1;
			}
		} while (this.blockSize > 0 && !hasError());
		
	}

	private int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * Reads sub-blocks up to and including the zero-length terminator.
	 */
	private void skipBlocks() {
		do {
			readBlock();
		} while (this.blockSize > 0 && !hasError());
	}
}
