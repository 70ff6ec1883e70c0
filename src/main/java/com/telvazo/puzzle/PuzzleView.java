/*
 * Scales a level's asset image to the surface, cuts it into a rows×columns grid of padded pieces,
 * shuffles them and lets the player drag one piece onto another slot to swap the two. loadPuzzle
 * stores the level and grid, then loads at once unless the surface is still being created, in
 * which case surfaceCreated loads it. The full picture is shown first and the shuffled pieces
 * replace it after delayTime milliseconds. Each touch release swaps pieces and checks whether
 * every slot holds its own piece, then shows the full image and notifies the listener. The ready
 * flag gates drawing and touch.
 */
package com.telvazo.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;
import java.util.Random;

public class PuzzleView extends SurfaceView implements SurfaceHolder.Callback {
	private Context context;
	private SurfaceHolder holder;
	private Bitmap sourceBitmap;
	private Bitmap puzzleBitmap;
	
	private int rows, columns;
	private int tileWidth, tileHeight;
	/**
	 * -1 means no piece is being dragged; otherwise this is the slot index of the piece being
	 * dragged.
	 */
	private int selectedTile = -1;
    /**
     * tiles[i] is the piece currently sitting in slot i, while tileRects[i] is the fixed screen
     * rectangle of slot i.
     */
    private Piece[] tiles;
    private Rect[] tileRects;
    private Level level;
    
    private boolean ready, solved;
    
    /**
     * Distance from the touch point to the slot's top-left corner, so a dragged piece keeps the
     * spot where it was grabbed.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    
    private PuzzleListener listener;
    
    public int getTileWidth() {
        return tileWidth;
    }
    
    public int getTileHeight() {
        return tileHeight;
    }
    
    public void loadPuzzle(Level level, int rows, int columns, PuzzleListener listener) {
        solved = false;
        
        this.level = level;
        this.rows = rows;
        this.columns = columns;
        this.listener = listener;
        
        // While the surface is being created, surfaceCreated calls loadImage itself, so loading is
        // skipped here.
        if(!holder.isCreating()) {
            loadImage();
        }
    }
    
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    loadImage();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing ready stops drawTiles and onTouchEvent from using a surface that no longer
		// exists.
		this.ready = false;
		
		// clean up the bitmaps
		if(this.puzzleBitmap != null) {
			this.puzzleBitmap.recycle();
			this.puzzleBitmap = null;
		}
		
		if(this.tiles != null) {
			for(Piece t : this.tiles) {
				// Each piece's own bitmap is recycled; the tiles array itself is kept.
				t.getImage().recycle();
			}
			System.gc();
		}
	}

	/**
	 * Milliseconds the complete picture stays on screen before the shuffled pieces are drawn.
	 */
	private int delayTime = 3000;
	
	private void loadImage() {
		int w = holder.getSurfaceFrame().width();
		int h = holder.getSurfaceFrame().height();
		
		try {
		    String path = level.getImage();
		    BitmapFactory.Options opts = new BitmapFactory.Options();
		    // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the decoded
		    // image.
		    opts.inPreferredConfig = Bitmap.Config.RGB_565;
		    
		    InputStream in = context.getAssets().open(path);
		    Bitmap original = BitmapFactory.decodeStream(in, null, opts);
		    in.close();
		    
		    if (puzzleBitmap != null) {
		        puzzleBitmap.recycle();
		    }
		    puzzleBitmap = Bitmap.createScaledBitmap(original, w, h, true);
		    // The pieces are cut from the scaled copy, so the original can be recycled right
		    // after.
		    splitTiles(rows, columns);
		    original.recycle();
			
		    ready = true;
		    
            // drawFullImage decodes the asset again and replaces puzzleBitmap; the pieces already
            // hold their own bitmaps, so they are unaffected.
            drawFullImage();
            
            // Let user see full image for the first 3 seconds
            final Thread t = new Thread()
			{
				@Override
				public void run() {
					drawTiles();
				}
			};
			
            Handler handler = new Handler();
            handler.postDelayed(t, delayTime);

        } catch(Exception ex) {
        }
	}
	
	//Start split Tiles piece
	public void splitTiles(int rows, int columns) {
		this.sourceBitmap = this.puzzleBitmap;

		this.rows = rows;
		this.columns = columns;
		
		// create the puzzle slices
		int count = rows * columns;
		this.tiles = new Piece[count];
		this.tileRects = new Rect[count];
		// Integer division drops the remainder. For example, a width of 1000 split into 3 columns
		// gives 333, leaving the last pixel column unused.
		this.tileWidth = this.sourceBitmap.getWidth() / this.columns;
		this.tileHeight = this.sourceBitmap.getHeight() / this.rows;
		
		int index = 0, x = 0, y = 0;
		for(int i = 0; i < this.tiles.length; i++) {
			Piece piece = new Piece();
			
			// Slot i sits at column i % columns and row i / columns. For example, with 3 columns,
			// i = 5 gives column 2, row 1, so x = 2·tileWidth and y = tileHeight.
			x = this.tileWidth * (i % this.columns);
			y = this.tileHeight * (i / this.columns);
			
			this.tileRects[i] = new Rect(x, y, x + this.tileWidth, y + this.tileHeight);
			Bitmap slice = Bitmap.createBitmap(this.sourceBitmap, x, y, this.tileWidth, this.tileHeight);
			
			Bitmap sliceImage = addPadding(slice);
			
			piece.setImage(sliceImage);
			// The index records the piece's home slot, which checkSolved compares against.
			piece.setIndex(index);

			this.tiles[i] = piece;
			index++;
		}

		shuffleTiles();
	}
	private void shuffleTiles() {
		Piece t;
		int targetIndex = 0;
		Random rand = new Random();
		
		// Makes twice as many random swaps as there are pieces; a swap can pick the same index
		// twice, so some pieces may stay in place.
		for(int i = 0; i < this.tiles.length * 2; i++) {
			targetIndex = rand.nextInt(this.tiles.length);
			int otherIndex = rand.nextInt(this.tiles.length);
			
			t = this.tiles[targetIndex];
			this.tiles[targetIndex] = this.tiles[otherIndex];
			this.tiles[otherIndex] = t;
		}
		
	}
    //End Split Tiles
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	//Start draw Tiles
	public void drawTiles() {
		if (!ready) {
		   return;    
		}
			
		// Pieces are composed into puzzleBitmap and then copied to the screen. The dragged piece
		// is left out, so its slot shows black and the bitmap can serve as the background for
		// redrawSelectedTile.
		Canvas canvas = holder.lockCanvas();
		Canvas pcanvas = new Canvas(puzzleBitmap);
		pcanvas.drawColor(Color.BLACK);
		
		for(int i = 0; i < this.tiles.length; i++) {
            if(i == this.selectedTile) {
                continue;
            }
            
			Piece t = this.tiles[i];
			Rect r = this.tileRects[i];

			pcanvas.drawBitmap(t.getImage(), r.left, r.top, null);
		}
		
		// draw the puzzle on screen
		canvas.drawBitmap(this.puzzleBitmap, 0, 0, null);
		holder.unlockCanvasAndPost(canvas);
	}
	//End Draw Tiles
	
	//Draw the dragged tile over the board
	private void redrawSelectedTile() {
		if(this.selectedTile == -1) {
			return;
		}
		
		Piece t = this.tiles[this.selectedTile];
		Canvas canvas = holder.lockCanvas();
		// Draws the saved board without the dragged piece, then the piece at its current drag
		// position.
		canvas.drawBitmap(this.puzzleBitmap, 0, 0, null);
		canvas.drawBitmap(t.getImage(), t.getX(), t.getY(), null);
		holder.unlockCanvasAndPost(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (solved)
	        return false;
	    
	    if(!ready) {
	        return false;
	    }
	    
		int eventAction = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		// ACTION_MASK strips the pointer index bits, leaving only the action.
		switch(eventAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
                selectedTile = findTileIndex(x, y);
                if(selectedTile != -1) {
                    touchOffsetX = Math.abs(x - tileRects[selectedTile].left);
                    touchOffsetY = Math.abs(y - tileRects[selectedTile].top);
                    drawTiles();
                }
				break;
				
			case MotionEvent.ACTION_UP:
				this.dropTile(x, y);
				// Solved state is checked after every release, and once solved further touches are
				// ignored.
				checkSolved();
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(this.selectedTile != -1) {
					Piece t = this.tiles[this.selectedTile];
					
					int newX = x - touchOffsetX;
					int newY = y - touchOffsetY;
					
					t.setPosition(newX, newY);

					this.redrawSelectedTile();
				}
				break;
		}
		
		return true;
	}
	
	
	private void checkSolved() {
		solved = true;
		// The puzzle is solved only when, for every slot i, the piece there has index i.
		for(int i = 0; i < tiles.length; i ++) {
			if(i != tiles[i].getIndex()) {
				solved = false;
				break;
			}
		}
		
		if(solved) {
			drawFullImage();
			listener.onSolved();
		}
	}
	
	//Start Drop end find Tiles
	private void dropTile(int x, int y) {
		if(this.selectedTile == -1) {
			return;
		}
		
		int newTileIndex = findTileIndex(x, y);
		
		// findTileIndex returns selectedTile for a release outside every slot, so in that case no
		// swap happens.
		if(newTileIndex != this.selectedTile) {
			Piece t = this.tiles[this.selectedTile];
			this.tiles[this.selectedTile] = this.tiles[newTileIndex];
			this.tiles[newTileIndex] = t;
		}
		
		Point p = findDropPoint(x, y);
		tiles[selectedTile].setPosition(p);
		this.selectedTile = -1;
		this.drawTiles();
	}
	
	private int findTileIndex(int x, int y) {
		for(int j = 0; j < this.tileRects.length; j++) {
			if(this.tileRects[j].contains(x, y)) {
				return j;
			}
		}
		
		// Falls back to the current selection (or -1) when the point lies in no slot.
		return this.selectedTile;
	}
	
	private Point findDropPoint(int x, int y) {
		
		for(int i = 0; i < tiles.length; i++) {
			if(tileRects[i].contains(x, y)) {
				return new Point(x, y);
			}
		}
		
		return null;
	}
	
	public void drawFullImage() {
        try {
            String path = level.getImage();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            
            InputStream in = context.getAssets().open(path);
            Bitmap original = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            
            if (puzzleBitmap != null) {
                puzzleBitmap.recycle();
            }
            // Scaled to the view's current size rather than the surface frame.
            puzzleBitmap = Bitmap.createScaledBitmap(original, getWidth(), getHeight(), true);
            original.recycle();
            
            Canvas canvas = holder.lockCanvas();
            canvas.drawBitmap(puzzleBitmap, 0, 0, null);

            holder.unlockCanvasAndPost(canvas);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
	
	// Padding is empty place around Tile
	public Bitmap addPadding(Bitmap original) {
        // Stroke is the total padding on each axis, split in half on either side. For example, a
        // stroke of 6 makes the bitmap 6 px larger, with the slice drawn at offset 3,3.
        int hPadding = level.getStroke();
        int vPadding = level.getStroke();
        
        //image with added padding
        Bitmap paddedImage = Bitmap.createBitmap(
                original.getWidth() + hPadding,     // width
                original.getHeight() + vPadding,    // height
                Bitmap.Config.RGB_565);             // color config
        
        //canvas to paint on
        Canvas c = new Canvas(paddedImage);
        //paint to draw the image on
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        
        c.drawBitmap(original, hPadding / 2, vPadding / 2, p);
        
        return paddedImage;
    }
	
	/**
	 * Called once, from checkSolved, when every piece is back in its home slot.
	 */
	public interface PuzzleListener {
	    void onSolved();
	}
}
