/*
 * Builds hued text images from a bitmap font sheet. init must run first: it loads font.png from
 * the classpath, and scanForLetters slices the sheet into one image per character, kept in a
 * static map. getText then lays the known characters side by side on a 16-pixel-high canvas and
 * applies the hue that ArtCacher returns for the colour.
 */
package com.wordpress.gallatra.uo.gumpeditor.font;

import com.wordpress.gallatra.uo.gumpeditor.ArtCacher;
import com.wordpress.gallatra.uo.gumpeditor.loaders.HueEntry;
import com.wordpress.gallatra.uo.gumpeditor.loaders.Util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class UOFont {
    
    /**
     * Null until init runs, so calling getText before init throws NullPointerException.
     */
    private static HashMap<Character,BufferedImage> letterMap;
    
    public static BufferedImage getText(String text, int color) {
        BufferedImage[] letters = new BufferedImage[text.length()];
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            BufferedImage letter = letterMap.get(text.charAt(i));
            // Characters missing from the map are skipped and take no space in the output.
            if (letter != null) {
                letters[i] = letter;
                // Each glyph adds its width plus one pixel of spacing; for example, glyphs 5 and 6
                // pixels wide give a total width of 13.
                width += letter.getWidth() + 1;
            }
        }
        // An empty string, or one with no known characters, still gives a 16x16 transparent
        // canvas, because BufferedImage rejects a width of 0.
        if(width == 0) width = 16;
        BufferedImage ret = new BufferedImage(width, 16, BufferedImage.TYPE_INT_ARGB);
        int pos = 0;
        Graphics g = ret.getGraphics();
        for(BufferedImage letter : letters){
            if(letter == null) continue;
            g.drawImage(letter, pos, 0, null);
            pos += letter.getWidth()+1;
        }
        HueEntry hue = ArtCacher.getInstance().getHue(color);
        return Util.applyHue(ret, hue);
    }
    
    public static void init() throws IOException{
        letterMap = new HashMap<>();
        BufferedImage fontImage = ImageIO.read(UOFont.class.getResource("/com/wordpress/gallatra/uo/gumpeditor/font/font.png"));
        scanForLetters(fontImage);
    }
    
    private static void scanForLetters(BufferedImage fontImage){
        //Linia z fontPNG = znak + 1 pixel poziomy przezroczystosci
        //fontPNG: Ciagi alternalnie sa czarne i przezroczyste, alfabet sklada sie z 8 ciagow zaczynajacych sie litera o danym kodzie
        String[] letters = new String[]{"~!@#$%^&*()_+",
                                        "`1234567890-=",
                                        "QWERTYUIOP{}|",
                                        "qwertyuiop[]\\",
                                        "ASDFGHJKL:\"",
                                        "asdfghjkl;'",
                                        "ZXCVBNM<>?",
                                        "zxcvbnm,./"};
        int width = fontImage.getWidth(), height = fontImage.getHeight();
        int[] pix = new int[width * height];
        fontImage.getRGB(0, 0, width, height, pix, 0, width);
        //scan
        
        for(int y = 0, i = 0; y < height && i < letters.length; y+=16,i++){
            int start = 0;
            for(int x = 0, letter = 0; x < width && letter < letters[i].length(); x++){
                // A fully transparent column ends the current glyph, and the glyph spans from
                // start up to that column. For example, with start 0 and the first empty column at
                // x=7, the glyph is 7 pixels wide and the next one starts at 8.
                if(isEmptySpace(pix,x,y,width)){
                    int letterWidth = x - start;
                    BufferedImage letterImage = fontImage.getSubimage(start, y, letterWidth, 16);
                    letterMap.put(letters[i].charAt(letter++), letterImage);
                    start = x+1;
                }
            }
        }
        //Puste miejsce do wstawiania
        letterMap.put(' ', new BufferedImage(7, 16, BufferedImage.TYPE_INT_ARGB));
    }
    
    /**
     * Checks 16 pixels down column x from row y, and any pixel with nonzero alpha marks the column
     * as part of a glyph. The band must fit inside the pixel array, or the index goes out of
     * bounds.
     */
    private static boolean isEmptySpace(int[] pix, int x, int y, int imgWidth){
        for(int i = 0; i < 16; i++){
            int pixel = pix[(y+i)*imgWidth+x];
            if((pixel & 0xff000000) != 0) return false;
        }
        return true;
    }
}
