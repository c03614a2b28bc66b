import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PFont;

public class mcw_vis900600 extends PApplet {


// --------- main node data
int nodeCount;
Node[] nodes = new Node[100];
HashMap nodeTable = new HashMap();

// --------- edge data
int edgeCount;
Edge[] edges = new Edge[500];




// --------- Main variables
// ----- edge settings
int edgeMode = 1;
float arcRadiusScale = 30f; // used by modes 3,4,5
float offsetIncrement = 0.01f; // used by modes 2,3,4,5
float r = 5f; // used by mode 3
// ------ node settings
int minNodeValue = 1; // minimum node value to display
// ---- misc, layout and PDF settings
float easing = 0.1f; // used to slide between graph layouts
PFont font;

String from, to;
float value;
boolean layoutMethodToggle = true;
boolean record;
boolean showHelp = true;


Node selection;




public void setup() {
	size(900, 600);

	colorMode(HSB, 100);
	font = createFont("SansSerif", 10);


	// ---------------------- read in data

	loadData(); // populates the Graph -- fills in edges and nodes

	println("total number of nodes is " + nodeTable.size());
}


public void draw() {
	mousePressed = true; // always show the crosshair cursor

	if (mousePressed) {
	cursor(CROSS);
}
if (record) { 
	// The help text is drawn after endRecord, so it never appears in the PDF. colorMode is set
	// again here so the recording uses the same 0–100 HSB ranges.
	beginRecord(PDF, "mcw_vis-####.pdf"); 
	colorMode( HSB, 100 );
}
pushMatrix();

// ---------------------- background
translate(width/2, height/2);
background(100);
textFont(font);
smooth();

// ---------------------- Process edges and nodes


if (layoutMethodToggle) { // force-directed
	for (int i = 0; i < edgeCount; i++) edges[i].relax(); 
	for (int i = 0; i < nodeCount; i++) nodes[i].relax();
	for (int i = 0; i < nodeCount; i++) nodes[i].update();

} else { // cluster
	for (int i = 0; i < nodeCount; i++) nodes[i].ease();
}

// ---------------------- Draw edges and nodes
for (int i = 0; i < edgeCount; i++) edges[i].draw();
for (int i = 0; i < nodeCount; i++) nodes[i].draw();

popMatrix();


// ---------------------- Finish PDF recording, if requested
if (record) {
	endRecord();
	record = false;
}


// ---------------------- Draw Help
if (showHelp) {
	String helpText = "Press h to hide/show\n this help.\n\nUse the mouse to select\n and drag nodes.\nCtrl-click to deselect a node.\nPress 1, 2, 3, 4, and 5 for \ndifferent visualizations.\n[/] decrease/increase the min.\n node value threshold\nL toggles layout method \n(force-directed or clustered)\nJ/K decrease/increase spacing\n (cluster layout only)\nS/F slow/accelerate motion\n (vis. 3, 4, 5, 6 only)\n+/- widen/flatten arcs \n(vis. 3, 4, 5, 6 only)\n0 shows/hides arc guidelines\n (vis. 3, 4, 5, 6 only)\nE/R shrink/grow radii \n(vis. 3 only)";
	float helpWidth = textWidth( helpText );
	float helpLeft = 0.0f;
	float helpTop = 0.0f;
	float helpHeight = 420;
	float helpColor = 52;
	float helpOpacity = 80;
	fill( helpColor,9,99,helpOpacity );
	rect( helpLeft-21, helpTop-21, helpWidth+21, helpHeight );
	fill(0);
	textAlign( LEFT,TOP ); text( helpText, helpLeft, helpTop );
}




}
public void loadData() {
	String[] lines = loadStrings("data.csv");
	for (int i = 0; i < lines.length; i++) {

		String[] pieces = split(lines[i], ",");
		// Rows with fewer than three fields are skipped, and fields past the third are ignored.
		if (pieces.length < 3) continue; // skip blank or short lines
		for (int x = 0; x < pieces.length; x++) { // expecting 3 pieces: from, to, value
			from = pieces[0];
			to = pieces[1];
			value = parseFloat( pieces[2] );
		}
		addEdge(from, to, value);
	}
}


// adds an Edge (and sometimes also a Node) to the graph
public void addEdge(String fromName, String toName, float value) {
	Node fromNode = findNode(fromName);
	Node toNode = findNode(toName);

// increment node counts
fromNode.increment();
toNode.increment();

// check to see if nodes are already connected
for (int i = 0; i < edgeCount; i++) {
	// The match is on node identity and direction, so A,B and B,A stay separate edges. A repeated
	// row adds a value to the existing edge instead of creating a new one.
	if (edges[i].from == fromNode && edges[i].to == toNode) {
		edges[i].increment();
		edges[i].addValue(value);
		return; //abort if the connection already exists
	}
}


// an edge running the opposite way of an existing one gets the opposite direction flag
boolean giveOrReceive = true;
for( int i=0; i<edgeCount; i++ ){
	if( edges[i].from == toNode && edges[i].to == fromNode ){
		// With no reverse edge the flag stays true. A reverse edge gets the opposite of the first
		// edge's flag.
		giveOrReceive = !edges[i].giveOrReceive;
	}
}


// add the new edge
Edge edge = new Edge(fromNode, toNode, value, giveOrReceive);
edge.increment();
if (edgeCount == edges.length) {
	edges = (Edge[]) expand(edges);
}
edges[edgeCount++] = edge;
}


public Node findNode(String name) {
	// Names are lowercased, so "A" and "a" map to one node.
	name = name.toLowerCase(); 
	Node node = (Node) nodeTable.get(name);
	if (node == null) node = addNode(name);
	return node;
}


public Node addNode(String name) {
	Node node = new Node(name);
	if (nodeCount == nodes.length) {
		nodes = (Node[]) expand(nodes);
	}
	nodeTable.put(name, node);
	nodes[nodeCount++] = node;
	return node;
}


public void mousePressed() {
	float selectDistance = 20; // only grab the nearest object within this distance
	for (int i = 0; i < nodeCount; i++) {
		Node curNode = nodes[i];
		float distance;
		if (layoutMethodToggle) {
			distance = dist(mouseX, mouseY, curNode.x, curNode.y);
		} else {
			// In cluster mode node coordinates are centred on the canvas, so they are shifted back
			// to screen pixels before comparing with the mouse.
			distance = dist(mouseX, mouseY, curNode.x + width/2, curNode.y + height/2);
		}
		if (distance < selectDistance) {
			selection = curNode;
			selectDistance = distance;
		}
	}
	if (selection != null) {
		// A left click pins the nearest node within 20 px and a right click unpins it. Only a
		// grabbed node follows the drag.
		if( mouseButton == LEFT ) {
			selection.fixed = true;
		} else if( mouseButton == RIGHT ){
			selection.fixed = false;
		}
	}
}

public void mouseDragged() {
	if (selection != null) {
		if (layoutMethodToggle) {
			selection.x = mouseX;
			selection.y = mouseY;
		} else {

			// > > > RESET both node.x and node.y but *only* when in clustered mode
			selection.x = mouseX - width/2;
			selection.y = mouseY - height/2;

			// > > > also change destx and desty to keep object positions "snapped in place"
			selection.destx = mouseX - width/2;
			selection.desty = mouseY - height/2;
		}
	}
}

public void mouseReleased() {
	selection = null;
}

public void keyPressed() {
	// select the vis type
	if (key == '1') { 
		edgeMode = 1; 
		println("edgeMode now == " + edgeMode); 
	} else if (key == '2') { 
		edgeMode = 2; 
		offsetIncrement = 0.01f;
		println("edgeMode now == " + edgeMode); 
	} else if (key == '3') { 
		edgeMode = 3; 
		offsetIncrement = .0001f;
		println("edgeMode now == " + edgeMode); 
	} else if (key == '4') {  
		edgeMode = 4; 
		offsetIncrement = 0.0001f;
		println("edgeMode now == " + edgeMode);
	} else if( key == '5' ){
	edgeMode = 5; 
	offsetIncrement = 0.0001f;
	println("edgeMode now == " + edgeMode);
} else if( key == 'p' ) {
record = true; 
} else if( key == '=' ){ // decrease arcRadiusScale to widen bands
if( arcRadiusScale > 1 ) arcRadiusScale -= 1;
} else if( key == '-' ) { // increase arcRadiusScale to flatten bands
arcRadiusScale += 1;
}
else if( key == 'o' || key == '0' ) for (int i=0; i<edgeCount; i++) edges[i].drawArcLines = !edges[i].drawArcLines; // toggle arc guidelines
else if( key == 'f' ) {
offsetIncrement += 0.0001f;// increase offsetIncrement to speed animation
println( "offsetIncrement now == " + offsetIncrement );
} else if( key == 's' ) {
offsetIncrement -= 0.0001f; // decrease offsetIncrement to slow animation
if( offsetIncrement < 0 ) offsetIncrement = 0;
println( "offsetIncrement now == " + offsetIncrement );
} else if( key == 'r' ) {
r += .5f; // change r to change the radius of objects in visualization mode #3
} else if( key == 'e' ) {
r -= .5f; 
// select the way objects get laid out in the canvas
} else if( key == 'l' ){ 
layoutMethodToggle = !layoutMethodToggle; // toggle layout mode    
if( layoutMethodToggle == true ){
// > > >  to make sure that nodes don't just sit on top of each other go randomize node positions, on switch
for (int i = 0; i < nodeCount; i++) {
	// Cluster coordinates sit around 0, so without this every node would start in the top-left
	// corner.
	nodes[i].x = random( 0, width );
	nodes[i].y = random( 0, height );
}
} else {
clusterAllObjects();
}
} else if( key == ']' ){ 
minNodeValue++;
for( int i=0; i<nodeCount; i++ ){
	// Only nodes whose count equals the old threshold are hidden, so the threshold works one step
	// at a time. Their edges are hidden as well.
	if( nodes[i].count == minNodeValue-1 ){
		nodes[i].visible = false;
		for( int j=0; j<edgeCount; j++ ){
			if(edges[j].from.label == nodes[i].label || edges[j].to.label == nodes[i].label){
				edges[j].visible = false;
			}
		}
	}
}

} else if( key == '[' ){
minNodeValue--;
for (int i = 0; i < nodeCount; i++) {
	if( nodes[i].count == minNodeValue ) {
		nodes[i].visible = true;       
		for( int j=0; j<edgeCount; j++ ) {
			if(edges[j].from.label == nodes[i].label || edges[j].to.label == nodes[i].label) {
				// An edge reappears only when both of its ends are visible.
				if( edges[j].from.visible == true && edges[j].to.visible == true ) edges[j].visible = true;
			}
		}
	}
}
} else if( key == 'k' ){
if ( layoutMethodToggle == false ) {
	spacing += 10;
	clusterAllObjects();
}
} else if( key == 'j' ){
// spacing moves in steps of 10 from 50, so this guard keeps it at 0 or above.
if (layoutMethodToggle == false && spacing > 0 ) {
	spacing -= 10;
	clusterAllObjects();
}
} else if( key == 'h' || key == '/' ){
showHelp = !showHelp;
} 
}


class Edge {
	Node from, to;
	float[] values = new float[1];
	boolean giveOrReceive; // true for "give", false for "receive"
	float len = 50;
	int count;
	float offset = 0;
	boolean visible = true;
	boolean drawArcLines = false; // used to toggle arc guidelines in modes 3, 4 and 5
	float arcLineOpacity = 0; // used to store opacity of arc guidelines in modes 3, 4 and 5

	Edge(Node from, Node to, float amount, boolean giveOrReceive) {
		this.from = from;
		this.to = to;
		this.values[0] = amount;
		this.giveOrReceive = giveOrReceive;
	}
	public void increment() { 
		count++;
	}
	public void addValue( float thisValue ) {
		values = append( values, thisValue );
}
// ---------------------- Pull the Edge's linked nodes toward the rest length
public void relax() {
	if (visible) {
		float vx = to.x - from.x;
		float vy = to.y - from.y;
		float d = mag(vx, vy);
		if (d > 0) {
			// This moves each end by (len - d)/100 along the edge. For example, d = 150 and len =
			// 50 pulls both ends 1 px closer per frame, and d below 50 pushes them apart.
			float f = (len - d) / (d * 100);
			float dx = f * vx;
			float dy = f * vy;
			to.dx += dx;
			to.dy += dy;
			from.dx -= dx;
			from.dy -= dy;
		}
	}
}
// ---------------------- Draw the Edge's linked line and bend lines
public void draw() {
	if (visible) {

		float angle, distance;
		if (layoutMethodToggle) { // selects appropriate layout
			pushMatrix();
			translate(-width/2, -height/2); 
		}
		switch (edgeMode) {
			case 1: // old-school line
			stroke(0);  strokeWeight(0.3f);
			line(from.x, from.y, to.x, to.y);
			break;
			case 2: // colored dots
			if( giveOrReceive ) stroke(0,100,100); // color for "give" edges
			else stroke(60,100,100); // color for "receive edges
			angle = atan2(to.y-from.y, to.x-from.x);
			distance = dist(from.x, from.y, to.x, to.y);
			float step = distance/count;
			float pos,x,y;
			for(int i=1; i<count+1; i++) {
				pos = (step*i + offset)%distance;
				x = from.x + (pos * cos(angle));
				y = from.y + (pos * sin(angle));
				point( x, y );
				// offset advances once per dot, so it grows by count*offsetIncrement each frame
				// and every dot shifts together.
				offset += offsetIncrement;
			}
			break;
			case 3: // "dots fly out along an arc"

			// DRAW ARC AND GUIDELINES
			drawArcLines(); // draw the relevant arc boundary and guidelines


			// DRAW THE "DOT EMANATING FROM A TO B" ON THE ACTUAL ARC
			noStroke();
			if(giveOrReceive) fill(0,100,100,50); // color for "give" edges
			else fill(60,100,100,50); // color for "receive edges

			// > > >  set the angle of the arc from the line between the two nodes
angle = atan2(to.y-from.y, to.x-from.x);
distance = dist(from.x, from.y, to.x, to.y);

pushMatrix(); // start transform

translate(to.x,to.y);
rotate(angle+PI);

// > > > plot one dot per connection of this Edge
int segments3 = count; // segments dots -- > count
float step3 = PI/segments3;
float pos3,x3,y3;
for(int i=1; i<segments3+1; i++) {
	pos3 = (step3*i + offset)%PI;
	// The frame is moved to the "to" node and turned so +x points at "from". pos 0 lands on "from"
	// and pos PI on "to", so rising offsets carry dots from "from" to "to".
	x3 = (cos(pos3)*distance/2f) + distance/2f;
	// The path is a half ellipse of height d/(2*arcRadiusScale). For example, d = 200 and scale 30
	// peak about 3.3 px off the line at pos PI/2, where x = 100.
	y3 = sin(pos3)*distance/2f / arcRadiusScale;

	ellipse(x3,y3,r,r);
	offset += offsetIncrement;
}
popMatrix();
break;
case 4: // "dots sized by value along an arc"
// DRAW ARC AND GUIDELINES
drawArcLines(); // draw the relevant arc boundary and guidelines


// DRAW THE "DOT EMANATING FROM A TO B" ON THE ACTUAL ARC
noStroke();
if(giveOrReceive) fill(0,100,100,50); // color for "give" edges
else fill(60,100,100,50); // color for "receive edges

// > > >  set the angle of the arc from the line between the two nodes
angle = atan2(to.y-from.y, to.x-from.x);
distance = dist(from.x, from.y, to.x, to.y);

pushMatrix(); // start transform

translate(to.x,to.y);
rotate(angle+PI);

// > > > plot one dot per connection of this Edge, sized by its value
int segments4 = count; // segments dots -- > count
float step4 = PI/segments4;

float pos4,x4,y4;
for(int i=1; i<segments4+1; i++) {
	pos4 = (step4*i + offset)%PI;
	x4 = (cos(pos4)*distance/2f) + distance/2f;
	y4 = sin(pos4)*distance/2f / arcRadiusScale;
	// values.length always equals count, so values[i-1] stays in bounds. Both start at one in
	// addEdge and grow together on each duplicate row.
	ellipse(x4,y4,values[i-1],values[i-1]);
	offset += offsetIncrement;
}
popMatrix();
break;
case 5: // "many bars along an arc"
// DRAW ARC AND GUIDELINES
drawArcLines(); // draw the relevant arc boundary and guidelines

// DRAW THE "BAR EMANATING FROM A TO B" ON THE ACTUAL ARC
noStroke();
if( giveOrReceive ) fill(0,100,100,50); // color for "give" edges
else fill(60,100,100,50); // color for "receive edges

// > > >  set the angle of the arc from the line between the two nodes
angle = atan2(to.y-from.y, to.x-from.x);
distance = dist(from.x, from.y, to.x, to.y);

pushMatrix(); // start transform

translate(to.x,to.y);
rotate(angle+PI);

// -----	    plot one bar per connection of this Edge, sized by its value
int segments5 = count; // segments dots -- > count
float step5 = PI/segments5;
float pos5,x5,y5;
for( int i=1; i<segments5+1; i++) {
	pos5 = (step5*i + offset)%PI;
	x5 = (cos(pos5)*distance/2f) + distance/2f;
	y5 = sin(pos5)*distance/2f / arcRadiusScale;
	pushMatrix();
	translate(x5,y5);
	rotate ( ( atan2(y5, x5-distance/2f) - PI/2 )/arcRadiusScale );
	float barWidth = 5f;
	rect( 0, 0, barWidth, values[i-1] );
	popMatrix();
	offset += offsetIncrement;
}
popMatrix();
break;
default: // apply old-school line to unsupported "edgeMode"
// An unknown mode draws nothing this frame and falls back to mode 1 for the next.
edgeMode = 1;
}

if( layoutMethodToggle ) popMatrix(); // ends Global transform for current layout

} // <-- ends "if(visible)" statement

} // <-- ends Edge.draw()


// ------------------------------
//  Draw arc guidelines in visualization modes 3, 4 and 5
// ------------------------------
public void drawArcLines(){

	float angle = atan2( to.y-from.y, to.x-from.x );
	float distance = dist( from.x, from.y, to.x, to.y );

	
	pushMatrix();// > > > start transform > > >

	// > > >  set the angle of the arc from the line between the two nodes
	
	translate(to.x,to.y);
	rotate(angle+PI);
	
	// > > > fade guidelines in or out
	if( drawArcLines && arcLineOpacity < 25 ) arcLineOpacity += 1.0f;
	else if( !drawArcLines && arcLineOpacity > 0 ) arcLineOpacity -= 1.0f;

	stroke(0,arcLineOpacity);
	noFill();
	
	ellipseMode(CENTER);
	// This ellipse has the same width and semi-axis as the dot path, so the guideline traces it
	// exactly.
	ellipse( distance/2f, 0, distance, distance/arcRadiusScale );
	
	// draw arrow marks along the arc
	int segments = 6;
	stroke(0,arcLineOpacity*2f);
	float step = PI/segments;
	float pos,x,y;
	for(int i=1; i<segments+1; i++) {
		pos = (step*i)%PI;
		x = (cos(pos)*distance/2f) + distance/2f;
		y = sin(pos)*distance/2f / arcRadiusScale;
		pushMatrix();
		translate(x,y);
		rotate ( ( atan2(y, x-distance/2f) - PI/2 )/arcRadiusScale );
		line(0,0,5,5);
		line(0,0,5,-5);
		popMatrix();
	}
	popMatrix(); // ends local transform specific to "to" node
}


} // <-- ends Edge class object


// ------------------------------
/* Node class: a labeled node of the graph
	 ------------------------------ */   

	 class Node implements Comparable {
	 	float x, y;
	 	float dx, dy;
	 	float destx, desty;
	 	boolean fixed;
	 	String label;
	 	int count;
	 	int radius;
	 	boolean visible = true;

		int spiralPhase = 1; // current direction of the spiral, 1 to 4
		float spiralMaxDistance = 1.0f;


		Node(String name) {
			this.label = name;
			x = random(0, width);
			y = random(0, height);
		}
		public void increment() {
			count++;
		}
		// from Comparable, used for sorting
		public int compareTo(Object o) {
// This is ascending by radius: a larger radius than the other node gives +1.
if( !( o instanceof Node ) ) throw new ClassCastException(); // > > > first, make sure there's not an error
int objectRadius = ((Node)o).radius; // > > > next, get and check the radius of object
if (objectRadius < this.radius) {
	return( +1 ); // sorts so wider object is first
} else if (objectRadius > this.radius) {
	return( -1 );
} else {
	return( 0 );
}
}

public void relax() {

	if( visible == true ){

		float ddx = 0;
		float ddy = 0;

		for (int i = 0; i < nodeCount; i++) {
			Node n = nodes[i];
			if (n != this) {
				float vx = x - n.x;
				float vy = y - n.y;
				float lensq = vx * vx + vy * vy;
				if (lensq == 0) {
					ddx += random(1);
					ddy += random(1);
				} else if (lensq < 1000 * 1000) {
					ddx += vx / lensq;
					ddy += vy / lensq;
				}
			}
		}
		// Halving the length turns the summed repulsion into a push of length 2 per frame,
		// whatever its strength. Coincident nodes get random jitter, and nodes 1000 px or more
		// apart are ignored.
		float dlen = mag(ddx, ddy) / 2;
		if (dlen > 0) {
			dx += ddx / dlen;
			dy += ddy / dlen;
		}
	}
}

public void update() {
	if (visible == true ){
		if (!fixed) {
			// Each frame's step is capped at 5 px. The node is kept 10 px inside the canvas, and
			// the velocity is halved so motion dies out.
			x += constrain(dx, -5,  5);
			y += constrain(dy, -5, 5);
		}
		x = constrain(x, 10, width-10);
		y = constrain(y, 10, height-10);
		dx /= 2;
		dy /= 2;
	}
}


public void ease() {
	if (visible == true ){
		// Each frame covers 10% of the remaining gap to destx/desty. Cluster coordinates are
		// centred on the origin, while force-directed ones are screen pixels.
		x += (destx-x) * easing;
		y += (desty-y) * easing;
	}
}


public void draw() {
	if (visible == true) {
		fill(80, 80);
		stroke(0);
		strokeWeight(0.3f);
		if (layoutMethodToggle) {
			pushMatrix();
			translate(-width/2,-height/2);
		}
		// The radius is the node's row count, held to 1..height/10 (60 at 600 px high). Cluster
		// sorting and isCollision read this stored value.
		radius = constrain(count, 1, height/10);
		ellipse(x, y, radius*2, radius*2);
		float w = textWidth(label);
		// A label shows only on pinned nodes or nodes whose count exceeds the label's pixel width
		// plus 2.
		if (fixed || count > w+2) { // label only fixed nodes or nodes with a high count
			fill(0);
			textAlign(CENTER, CENTER);
			text(label, x, y);
		}
		if (layoutMethodToggle) popMatrix();
	}
}


	// ------------------------------
	// Logic used for cluster layout sorting and collision detection
	// ------------------------------

	public void resetObject(){ 
		x = 0;
		y = 0;
		destx = 0;
		desty = 0;
		spiralPhase = 1;
		spiralMaxDistance = 1.0f;
	}

	public void moveInSpiral() { // uses spiral algorithm
	switch( spiralPhase ) { 
		case 1: // move right
		destx += spacing + 1;
		if( destx >= spiralMaxDistance ) spiralPhase = 2;
		break;
		case 2: // move down
		desty += spacing + 1;
		if( desty >= spiralMaxDistance ) spiralPhase = 3;
		break;
		case 3: // move left
		destx -= spacing + 1;
		if( abs(destx) >= spiralMaxDistance ) spiralPhase = 4; 
		break;
		case 4: // move up
		desty -= spacing + 1;
		if( abs(desty) >= spiralMaxDistance ) {
			spiralPhase = 1;
			spiralMaxDistance += 1.0f;
		}
		break;
	}
}

} // <-- End of Node

int spacing = 50; // spacing between nodes






// -------------------------------------
// This method will re-arrange all objects into clusters
// -------------------------------------

public void clusterAllObjects(){
	println("clusterAllObjects started.");
	Node[] sortedNodes = new Node[1];
	sortedNodes[0] = new Node(" "); // just fill first element
	
	println( "node tables size is " + nodeCount );
	for( int i=0; i<nodeCount; i++ ) {
		if( nodes[i].visible == true ) sortedNodes = (Node[]) append( sortedNodes,nodes[i] );
	}
	// This count includes the placeholder, so it is one more than the number of visible nodes.
	println( "number of visible nodes is " + sortedNodes.length );

	if( sortedNodes.length > 1 ) { // more than just the placeholder node
		// Node's natural order is by ascending radius, so reverseOrder puts the largest radius
		// first. Radius is only refreshed in Node.draw, so the sort uses the sizes from the last
		// drawn frame.
		Arrays.sort( sortedNodes, Collections.reverseOrder() ); // largest radius first
		clusterObjects( sortedNodes ); 
	}
}


public void clusterObjects( Node sortedNodes[] ){
	println("starting cluster function");	

	// > > > First, start with a clean slate     
	for( int i=0; i<sortedNodes.length; i++) sortedNodes[i].resetObject();

	// > > > place first Node at center, all others get moved along a spiral until they no longer collide with the ones placed before
	for( int i=1; i<sortedNodes.length; i++ ){
		// The first sorted node stays at the origin. Each later node steps along its spiral until
		// it overlaps none of the nodes placed before it.
		boolean isLooking = true; // set to true by default
		int collisionCount = 0;

		// > > > as long as isLooking is true, keep looking
		while( isLooking ){
			for(int ii=0; ii<i; ii++){
				if( isCollision(sortedNodes[i], sortedNodes[ii])==true ){
					collisionCount++;
				}
			}
			// > > > if there was a collision, keep looking
			if( collisionCount > 0 ){
				sortedNodes[i].moveInSpiral(); // <-- uses spiral algorithm
				collisionCount = 0; // one minor detail -- reset collisionCount so it doesn't accumulate

		} else { isLooking = false; } // when no more collisions, break loop

	} // <-- end of while-logic
} // <-- end of "for" loop over the sorted nodes
} // <-- end of cluster method function




// -------------------------------------
// Logic for checking collisions
// -------------------------------------
public boolean isCollision( Node n1, Node n2 ){
	// Collision uses destx/desty, not x/y. For example, radii 10 and 5 with spacing 50 need more
	// than 65 px between the two targets.
	float minimumDistance = n1.radius + n2.radius + spacing;
	float actualDistance = dist( n1.destx,n1.desty,n2.destx,n2.desty );
	return actualDistance < minimumDistance;
}
	static public void main(String args[]) {
    PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--hide-stop", "mcw_vis900600" });
  }
}
