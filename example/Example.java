/*
 * Builds a + strand gene from two exons, an intron and UTRs at both ends, and prints it. Then, for
 * each of two peaks, it prints the peak centre and its two distances to the gene, and labels the
 * elements under the peak's start, centre and end.
 */
import java.util.ArrayList;

import org.lanmeRex.GeneElement;
import org.lanmeRex.GeneElement.GeneElementType;
import org.lanmeRex.Position;
import org.lanmeRex.UTR;

// Builds one + strand gene and two peaks, and prints their distances and the elements under each peak.
public class Example {
	public static void main(String[] args) throws Exception{
		ArrayList<GeneElement> elements = new ArrayList<GeneElement>();
		elements.add(new GeneElement(100, 200, GeneElementType.Type_Exon));
		elements.add(new GeneElement(201, 249, GeneElementType.Type_Intron));
		elements.add(new GeneElement(250, 400, GeneElementType.Type_Exon));
		Position gene = new Position(100, 400, "NM_1", "G1", elements, "1", Position.Strand.Strand_Positive, new UTR(100, 149), new UTR(351, 400), "refGene");
		gene.Print();
		
		Position[] peaks = {new Position(140, 260, "chr1"), new Position(300, 420, "chr1")};
		for (Position peak : peaks){
			// For the first peak, centre 200 gives Minus 100 (200 - 100) and MinusTSS 50 (200 -
			// 149 - 1), matching PositionTest.
			System.out.println("\nPeak centre " + peak.GetCentralPoint() + ": Minus " + gene.Minus(peak) + ", MinusTSS " + gene.MinusTSS(peak));
			ArrayList<GeneElement> found = new ArrayList<GeneElement>();
			gene.FindOverlapGeneElement(peak, found);
			String[] names = {"start", "centre", "end"};
			for (int i = 0; i < found.size(); i++){
				System.out.print(names[i] + ": ");
				if (found.get(i) == null)
					System.out.println("no element");
				else
					found.get(i).Print();
			}
		}
	}
}
